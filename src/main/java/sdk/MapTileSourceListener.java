package sdk;

import com.jalnetec.nb.maptile.MapTileSourceInformation;

/**
 * MapTileSourceListener class.
 * 
 */
public interface MapTileSourceListener {
	/**
	 * Called when a tile source changes.
	 * 
	 * @param mapTileSourceInformation the tile source that has changed.
	 */
	public void onTileSourceChanged(MapTileSourceInformation mapTileSourceInformation);

	/**
	 * Called when a tile source is removed.
	 * 
	 * @param mapTileSourceInformation the tile source that has been removed.
	 */
	public void onTileSourceRemoved(MapTileSourceInformation mapTileSourceInformation);

	/**
	 * Called when the specified tile source is ready for use.
	 * 
	 * @param mapTileSourceInformation the tile source which is ready
	 *            for use.
	 */
	public void onTileSourceReady(MapTileSourceInformation mapTileSourceInformation);

	/**
	 * Called when a new tile source is added.
	 * 
	 * @param mapTileSourceInformation the tile source that has been added
	 */
	public void onTileSourceAdded(MapTileSourceInformation mapTileSourceInformation);

}
