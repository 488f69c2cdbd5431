/*
 * Callbacks for a map tile load: the loaded information, or the tile with its failure.
 */
package sdk;

import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.maptile.MapTileInformation;

public interface MapTileListener2 {
	void onMapTileLoaded (MapTileInformation info);
	  void onMapTileFailed (MapTile tile, Exception e);
	}
