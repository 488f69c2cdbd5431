/*
 * Holds where one map tile source lives and how its tiles are laid out: url, generation, type,
 * projection, zoom range, tile size, cache id, resolution, locale and a tile store template. Every
 * constructor chains to the six-argument one, which normalises the type. MapTile reads the
 * template to build cache keys, and reads the url for its equality, hash and default key.
 */
package com.jalnetec.nb.maptile;

/**
 * MapTileSourceInformation is a data object which contains map source information.
 * It holds the map source url for the given map type.
 */
public class MapTileSourceInformation {

	private String url;
	private String generation;
	private String type;
	private String projection = "mercator";
	/**
	 * The values from here to mapLocale stay unless the twelve-argument constructor replaces them.
	 */
	private int tileSize = 256;
	private int minZoom = 0;
	private int maxZoom = 19;
	private int cacheId = 0;
	private String mapResolution = "160";
	private String mapLocale = "en-US";
	/**
	 * If this is non-null and non-empty, MapTile expands it into the tile's cache key; otherwise
	 * MapTile uses its default key.
	 */
	private String tileStoreTemplate;
	private boolean internalSource;
	
	public MapTileSourceInformation(String type,
			String url, String tileStoreTemplate, String generation, 
			String projection){
		this(type, url, tileStoreTemplate, generation, projection, false);
	}
	
	public MapTileSourceInformation(String type,
			String url, String tileStoreTemplate, String generation, 
			String projection, boolean internal){
		this.url = url;
		this.generation = generation;
		this.projection = projection;
		this.internalSource = internal;
		this.tileStoreTemplate = tileStoreTemplate;
		// The match ignores case, so "Road" or "MAP" becomes "base_map". Any other type, null
		// included, is stored unchanged.
		if(MapTile.MAP_KEYWORD.equalsIgnoreCase(type) || 
		   MapTile.ROAD_KEYWORD.equalsIgnoreCase(type)){
			this.type = MapTile.TILE_TYPE_MAP;
		}else{
			this.type = type;
		}
	}
	
	public MapTileSourceInformation(String type,
			String url, String tileStoreTemplate, String generation, 
			String projection, boolean internal, int minZoom, int maxZoom,
			int cId, String mResolution, String mLocale, int tSize){
		// Calling this first lets the type normalisation apply; the fields below then replace the
		// defaults.
		this(type, url, tileStoreTemplate, generation, projection, internal);
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
		this.cacheId = cId;
		this.mapResolution = mResolution;
		this.mapLocale = mLocale;
		this.tileSize = tSize;
	}
	
	public int getCacheId(){
		return this.cacheId;
	}
	
	public String getGeneration(){
		return this.generation;
	}
	
	public String getMapLocale(){
		return this.mapLocale;
	}
	
	public String getMapResolution(){
		return this.mapResolution;
	}
	
	public int getMaxZoom(){
		return this.maxZoom;
	}
	
	public int getMinZoom(){
		return this.minZoom;
	}
	
	public String getProjection(){
		return this.projection;
	}
	
	public int getTileSize(){
		return this.tileSize;
	}
	
	public String getTileStoreTemplate(){
		return this.tileStoreTemplate;
	}
	
	public String getType(){
		return this.type;
	}
	
	public String getUrl(){
		return this.url;
	}
	
	public boolean isInternalSource()
	{
		return internalSource;
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		// Only type, url and generation are printed.
		sb.append("type: ").append(this.type).append("\n");
		sb.append("url: ").append(this.url).append("\n");
		sb.append("generation: ").append(this.generation).append("\n");
		return sb.toString();
	}
}
