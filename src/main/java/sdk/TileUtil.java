package sdk;

import com.jalnetec.nb.data.QuadrangleBoundingBox;
import com.jalnetec.nb.navigation.visibility.CameraProjectionHelper;
import com.jalnetec.nb.navigation.visibility.CameraProjectionHelperPropertyImpl;

import java.util.Hashtable;
import java.util.Vector;

public class TileUtil
{
	/**
	 * Given a baseType, and a target type, finds the appropriate parent tile.
	 * e.g. (340, 120, 5, 3) will return (85, 30, 3)
	 * @return the parent tile at the target level
	 */
	public static TileKey2 createTile(int srcCol, int srcRow, int baseTileType, int parentTileType)
	{
		// The divisor is 2^(level difference). For example, levels 5 to 3 give 4, so 340 becomes
		// 85.
		int selectZoom = 1 << (baseTileType - parentTileType);
		return new TileKey2(srcCol / selectZoom, srcRow / selectZoom, parentTileType);
	}

	/**
	 * Rather than selecting individual tiles to manage, this gets a list of high-res tiles from a mapbox
	 * and generates a list of the applicable tiles. Useful for getting things at a particular LOD
	 * @param aVisBoxQ - box
	 * @param clipBounds - bounds for tiling
	 */
	public static TileKey2[] clipTilesToBoxes(QuadrangleBoundingBox[] aVisBoxQ, CameraProjectionHelper aCameraProjectionHelper2,
		CameraProjectionHelperPropertyImpl clipBounds)
	{
		if (aVisBoxQ == null) throw new IllegalArgumentException();

		Hashtable fromHash = new Hashtable();
		Vector fromVec = new Vector();

		for (int i = 0; i < aVisBoxQ.length; i++) {
			QuadrangleBoundingBox visBox = aVisBoxQ[i];
			Boolean dl = (Boolean) visBox.getParameterMap().get("PARA_KEY_UMAP_3D_DOWNLOAD");
			// Tiles download by default when the box does not set the flag.
			boolean dload = dl != null ? dl.booleanValue() : true;
			int [][] someTiles = aCameraProjectionHelper2.clipTiles(visBox, clipBounds);
			for (int j = 0; j < someTiles.length; j++) {
				TileKey2 onetile = new TileKey2(someTiles[j][0], someTiles[j][1], clipBounds.getZoomLevel());
				onetile.dirty = dload;
				// A tile seen from several boxes is kept once, in first-seen order, and is dirty
				// if any of those boxes asked for download.
				if (fromHash.containsKey(onetile)) {
					TileKey2 prev = (TileKey2)fromHash.get(onetile);
					prev.dirty |= onetile.dirty;
				} else {
					fromHash.put(onetile, onetile);
					fromVec.addElement(onetile);
				}
			}
		}
		
		TileKey2[] toReturn = new TileKey2[fromVec.size()];
		for (int i = 0; i < fromVec.size(); i++)
		{
			toReturn[i] = (TileKey2)fromVec.elementAt(i);
		}
		return toReturn;


	}
	/**
	 * Converts a list of tiles to the requested zoom level, dropping duplicates.
	 * @param fromtiles
	 * @param fromZoomLevel
	 * @param requestedTileLevel
	 */
	public static TileKey2[] convertTilesToZoom(TileKey2 []fromtiles, int fromZoomLevel, int requestedTileLevel)
	{
	
		Object dummy = new Object();
		
		Hashtable fromHash = new Hashtable();
		Vector fromVec = new Vector();
		
		for (int i = 0; i < fromtiles.length; i++)
		{
			TileKey2 onetile = createTile(fromtiles[i].column, fromtiles[i].row, fromZoomLevel, requestedTileLevel);
			// Child tiles that map to the same parent collapse to one entry, in first-seen order.
			if (!fromHash.containsKey(onetile))
			{
				fromHash.put(onetile, dummy);
				fromVec.addElement(onetile);
			}
			
		}
		
		TileKey2[] toReturn = new TileKey2[fromVec.size()];
		for (int i = 0; i < fromVec.size(); i++)
		{
			toReturn[i] = (TileKey2)fromVec.elementAt(i);
		}
	    
		return toReturn;
	}
	
	
}
