package com.jalnetec.nb.maptile;

/**
 * MapTileInformation represents one of the map tiles that is
 * returned when requesting a map tile from <code>MapTileHandler</code>
 */
public class MapTileInformation {
	
	/**
	 * Holds the tile descriptor with its raw image bytes; the array is stored by reference and not
	 * copied.
	 */
	private MapTile mapTile;
	private byte [] tile;
	
	public MapTileInformation(MapTile mapTile, byte [] tile){
		this.mapTile = mapTile;
		this.tile = tile;
	}
	
	/**
	 * Returns the <code>MapTile</code> information
	 * @return  <code>MapTile</code> object from returned from the request
	 */
	public MapTile getMapTile(){
		return this.mapTile;
	}
	
	/**
	 * Returns the map tile in the form of the byte array. The byte array  
	 * contains raw data of the images.
	 * @return raw data of the tile.
	 */
	public byte [] getTile(){
		return this.tile;
	}

}
