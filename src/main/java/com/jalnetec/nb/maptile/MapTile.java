package com.jalnetec.nb.maptile;

import com.jalnetec.util.Spatial;
import com.jalnetec.util.StringUtil;

import sdk.MapTileSourceStore;
import sdk.NBInternal;

/**
 * This class is represents a Map Tile.
 */
public 
class MapTile {

	/**
	 * Used by the QALogger to identify maptile basemap requests
	 */
    public static final byte QALOG_MAPTILE_BASEMAP = 0;

    /**
     * Used by the QALogger to identify maptile traffic requests
     */
    public static final byte QALOG_MAPTILE_TRAFFIC = 1;
    
    /**
     * Used by the QALogger to identify maptile route requests
     */
    public static final byte QALOG_MAPTILE_ROUTE = 2;
    
    /**
     * Used by the QALogger to identify maptile baseurl requests
     */
    public static final byte QALOG_MAPTILE_BASEURL = 3;
    
    /**
     * Used by the QALogger to identify maptile timeout cases
     */
    public static final byte QALOG_MAPTILE_TIMEOUT = 4;
    
    /**
     * Used by the QALogger to identify maptile satellite requests
     */
    public static final byte QALOG_MAPTILE_SATELLITE = 4;
    
    /**
     * Used by the QALogger to identify maptile hybrid requests
     */
    public static final byte QALOG_MAPTILE_HYBRID = 5;
    
    /**
     * Custom tile type codes continue after hybrid (5) for QA logging.
     */
    public static final byte QALOG_MAPTILE_CUSTOM_BASE = 6;
    
    public static final byte QALOG_MAPTILE_CUSTOM_OVERLAY = 7;
    
    /**
     * Used by the QALogger to identify the number of highlighted tiles requests
     */
    public static final byte QALOG_MAPTILE_HIGHLIGHT_ROUTE = 8;
    
    /**
     * Used by the QALogger to identify unknown cases
     */
    public static final byte QALOG_MAPTILE_UNKNOWN = 100;
    
    /**
     * Used by the QALogger to identify errors
     */
    public static final byte QALOG_MAPTILE_ERROR = 1;
    
    /**
     * Used by the QALogger to identify successful requests
     */
    public static final byte QALOG_MAPTILE_SUCCESSFUL = 0;
    
    /**
     * Used by the QALogger to identify created requests
     */
    public static final byte QALOG_MAPTILE_CREATED = 2;
    
    /**
     * Used by the QALogger to identify destroyed requests
     */
    public static final byte QALOG_MAPTILE_DESTROYED = 3;

    /**
     * Used by the QALogger to identify unknown tiles type
     */
    public static final byte QALOG_MAPTILE_UNKNOWNTYPE = 100;
	
    
    /**
     * Type value for automatic pin overlay on the map
     */
    public static final String TILE_TYPE_AUTOMATIC_PIN = "auto_pin";
    
    /** Tile type value for custom base map */
    public static final String TILE_TYPE_CUSTOM_BASE_MAP = "custom_base_map";
    
    /** Tile type value for custom overlay map */
    public static final String TILE_TYPE_CUSTOM_OVERLAY_MAP =
        "custom_overlay_map";

    /**
     * Type value for additional route that is highlighted on the map
     */
    public static final String TILE_TYPE_HIGHLIGHT_ROUTE_1 = "routeselector1";
    
    /**
     * Type value for additional route that is highlighted on the map
     */
    public static final String TILE_TYPE_HIGHLIGHT_ROUTE_2 = "routeselector2";
    
    /**
     * Type value for additional route that is highlighted on the map
     */
    public static final String TILE_TYPE_HIGHLIGHT_ROUTE_3 = "routeselector3";
    
    /**
     * Type value for map only mode (base map)
     */
    public static final String TILE_TYPE_MAP = "base_map";

    /**
     * Type value for route on the road (with map background)
     */
    public static final String TILE_TYPE_ROUTE = "route";
    
    /**
     * Type value for traffic on the road (with map background)
     */
    public static final String TILE_TYPE_TRAFFIC = "traffic";

    /**
     * Type value for satellite image
     */
    public static final String TILE_TYPE_SATELLITE = "satellite";

    /**
     * Type value for name labels overlaid on the satellite tiles (hybrid mode)
     */
    public static final String TILE_TYPE_SATELLITE_HYBRID = "hybrid";

    /**
     * Constant for PNG (Portable Network Graphics) format 
     */
    public static final String FORMAT_PNG = "png";
    
    /**
     * Constant for GIF format
     */
    public static final String FORMAT_GIF = "gif";
    
    /**
     * Constant for JPEG format
     */
    public static final String FORMAT_JPG = "jpg";
    
    /**
     * Low resolution map rendering
     */
    public static final String RESOLUTION_LOW = "96";
    
    /**
     * High resolution map rendering
     */
    public static final String RESOLUTION_HIGH = "192";

    /**
     * Used in MapTileSourceInformation to identify the source only contains base map data
     */
    static final String MAP_KEYWORD = "map";
    
    /**
     * Used in MapTileSourceInformation to identify the source only contains base map data
     */
    static final String ROAD_KEYWORD = "road";
    
    /**
     * Separates the fields of the default key; getTypeByKey finds the tile type by searching for
     * this character followed by a type name.
     */
    private static final String SEPARATOR = "$";

    /**
     * Shared source registry used by every tile to look up per-type source information.
     */
    private static MapTileSourceStore registry = MapTileSourceStore.getInstance();
    
    private int x;
    private int y;
    private int z;
    private String type;
    private float priority;
    private int size;
    private String resolution;
    private String format;
    private byte [] routeId;
    private byte [] routeId2;   
    private byte [] routeId3;
    private String routeColor;
    private String routeColor2;    
    private String mapKey;
    private boolean fromCacheOnly;
    private MapTileSourceInformation mapTileSourceInformation; 
    private MapTileHandler handler;
    private int cacheTimeout;
    private String userParameter;
    
    /**
     * When set, getSize reports 256 whatever size was passed in.
     */
    private boolean force256 = false;
    private String locale = "en-us";
    private String version = null;

    /**
     * Type, resolution and format must be non-null; format must be png, jpg or gif and resolution
     * "96" or "192", or IllegalArgumentException is thrown.
     */
    public MapTile(int x, int y, int z, String mapType, float priority, 
            int mapImageSize, String resolution, String format, boolean fromCacheOnly) 
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = mapType;
        this.priority = priority;
        this.size = mapImageSize;
        this.resolution = resolution;
        this.format = format;
        this.fromCacheOnly = fromCacheOnly;
        // The null check runs first so the equals calls below never see null.
        if (!(this.type == null || this.resolution == null 
                || this.format == null)) {
            if (!(this.format.equals(FORMAT_PNG) || this.format.equals(FORMAT_JPG)
                    || this.format.equals(FORMAT_GIF))) {
                throw new IllegalArgumentException("Invalid format");
            }
            if (!(this.resolution.equals(RESOLUTION_LOW) 
                    || this.resolution.equals(RESOLUTION_HIGH)))
                throw new IllegalArgumentException("Invalid resolution");
        } else {
            throw new IllegalArgumentException("Parameter cannot be null");
        }

        this.mapTileSourceInformation = null;
        // 0 means no cache timeout has been set.
        this.cacheTimeout = 0;
        this.userParameter = null;
    }

    /**
     * Same checks as the main constructor, then sets the first route id.
     */
    public MapTile(int x, int y, int z, String mapType, float priority, 
            int mapImageSize, String resolution, String format, byte[] routeId, 
            boolean fromCacheOnly)
    {
        this(x, y, z, mapType, priority, mapImageSize, resolution, format, fromCacheOnly);
        this.routeId = routeId;
    }
    
    /**
     * Computes a key to be used primarily in cache / device storage 
     * @return String
     */
    private String computeMapKey() {
    	String key = null;
        MapTileSourceInformation mapTileSourceInformation = null;
    	// May not have non-local source information
    	mapTileSourceInformation = registry.getSource(type);
        if (mapTileSourceInformation != null) {
            String tileStoreTemplate = mapTileSourceInformation.getTileStoreTemplate();
            if (tileStoreTemplate != null && !tileStoreTemplate.equals("")) {
        	key = expandTemplate(tileStoreTemplate);
            }
    	}
    	if (key == null) {
	    // Fall back to the default key.
	    key = buildDefaultKey();
        }
    	
    	return key;
    }
    
    /**
     * Process a template to generate a key to be used in file names in the device storage
     * and other support arrays/tables 
     * @param template String
     * @return String
     */
    private String expandTemplate(String template) {
    	// A template holding $q gets a quadkey, and its $x/$y/$z are then left unexpanded; without
    	// $q only $x, $y and $z are replaced.
    	String key = null;
    	// Check whether the template uses a quadkey
    	int qIndex = template.indexOf("$q") ;
    	key = template;
    	if (qIndex != -1) {
	    // Expand in quadkey format
	    key = StringUtil.replace(key,"$q",Spatial.toQuadKey(x,y,z));
    	} else {
	    // Expand $x, $y, $z as simple numbers
	    key = StringUtil.replace(key,"$x",x);
	    key = StringUtil.replace(key,"$y",y);
	    key = StringUtil.replace(key,"$z",z);
	}
    	// $language is replaced with the current language of the NBInternal instance, so the key
    	// depends on that setting.
    	NBInternal nbi = NBInternal.getInstance();
    	String lang = nbi.getLanguage();    	
    	key = StringUtil.replace(key, "$language", lang);
    	// Route tiles expand only the first two route ids and colours; highlight tiles expand up
    	// to three ids with no colours.
    	if (type.equals(TILE_TYPE_ROUTE)) {
    		if (routeId != null) {
    			// Route ids are written as hex of their bytes, so equal id bytes in separate
    			// arrays give the same key.
    			key = StringUtil.replace(key,"$rid1",toHex(routeId));
    			key = StringUtil.replace(key,"$rc1",routeColor);
    		}
    		if (routeId2 != null) {
    			key = StringUtil.replace(key,"$rid2",toHex(routeId2));
    			key = StringUtil.replace(key,"$rc2",routeColor2);
    		}
    	} else if (type.equals(TILE_TYPE_HIGHLIGHT_ROUTE_1) ||
    			type.equals(TILE_TYPE_HIGHLIGHT_ROUTE_2) ||
    			type.equals(TILE_TYPE_HIGHLIGHT_ROUTE_3)) {
    		if (routeId != null)
    			key = StringUtil.replace(key,"$rid1",toHex(routeId));
    		if (routeId2 != null)
    			key = StringUtil.replace(key,"$rid2",toHex(routeId2));    
    		if (routeId3 != null)   			
    			key = StringUtil.replace(key,"$rid3",toHex(routeId3));	
    	}
    	return key;
    }
    
    /**
     * Writes the bytes of a route id as lowercase hex, two digits per byte.
     */
    private static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            if (b < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(b));
        }
        return sb.toString();
    }

    /**
     * Builds the default key for this MapTile.
     * @return a string that can be used as key for this tile.
     */
    private String buildDefaultKey() {
        // Example: x=3, y=5, z=4, resolution "96", size 256, format png, type route gives
        // "3$5$496256png$route".
        StringBuffer keyBuf = new StringBuffer();
        keyBuf.append(x).append(SEPARATOR);
        keyBuf.append(y).append(SEPARATOR);
        keyBuf.append(z).append(resolution);
        keyBuf.append(size).append(format).append(SEPARATOR);
        keyBuf.append(type);

        // Includes the source url only when source information was attached before the key was
        // first computed.
        if (mapTileSourceInformation != null) {
            keyBuf.append(SEPARATOR);
            keyBuf.append(mapTileSourceInformation.getUrl());
        }
        
        if (type.equals(TILE_TYPE_ROUTE)) {
	        if (routeId != null) { 
	        	keyBuf.append(SEPARATOR);
	        	keyBuf.append(toHex(routeId));
	        }
	        if (routeId2 != null) { 
	        	keyBuf.append(SEPARATOR);
	        	keyBuf.append(toHex(routeId2));
	        }
        } else if (type.equals(TILE_TYPE_HIGHLIGHT_ROUTE_1) ||
        		type.equals(TILE_TYPE_HIGHLIGHT_ROUTE_2) ||
        		type.equals(TILE_TYPE_HIGHLIGHT_ROUTE_3)) {
	        if (routeId != null) { 
	        	keyBuf.append(SEPARATOR);
	        	keyBuf.append(toHex(routeId));
	        }
	        if (routeId2 != null) { 
	        	keyBuf.append(SEPARATOR);
	        	keyBuf.append(toHex(routeId2));
	        }
	        if(routeId3 != null) { 
	        	keyBuf.append(SEPARATOR);
	        	keyBuf.append(toHex(routeId3));
	        }
        }
        return keyBuf.toString();
    }

    /**
     * Returns the first listed type found after a separator, or null when none matches or the key
     * is null.
     */
    public static String getTypeByKey(String mapTileKey) {
        String typeString = null;
        if (mapTileKey != null) {
            // Order matters: "$route" also matches keys for the route selector types, so the
            // selector types are checked before route.
            String[] possibleTypes = { 
                TILE_TYPE_AUTOMATIC_PIN, TILE_TYPE_CUSTOM_BASE_MAP,
                TILE_TYPE_CUSTOM_OVERLAY_MAP, TILE_TYPE_MAP,
                TILE_TYPE_HIGHLIGHT_ROUTE_1, TILE_TYPE_HIGHLIGHT_ROUTE_2, TILE_TYPE_HIGHLIGHT_ROUTE_3,
                TILE_TYPE_ROUTE, 
                TILE_TYPE_SATELLITE, TILE_TYPE_SATELLITE_HYBRID, TILE_TYPE_TRAFFIC, 
            };
            for (int i = 0; i < possibleTypes.length; i++) {
                String possibleType = possibleTypes[i];
                int index = mapTileKey.indexOf(SEPARATOR + possibleType);
                if (index != -1) {
                    typeString = possibleType;
                    break;
                }
            }
        }
        return typeString;
    }
    
    public static void saveMapTileInformation(){
    	registry.saveToStore();
    }
    
    
    /**
     * Compare with another map tile.
     * @return true if the other object is a maptile and this map tile and the object
     * have the same x, y, z, type, size, resolution, format and handler, and, if this
     * tile has source information, the same source url.
     */
    @Override
    public boolean equals(Object o) {

        // Compares tiles by position, zoom, type, size, resolution, format, and handler identity.
        boolean eq = true;

        if(this == o) {
            return true;
        }

        if(o == null || !(o instanceof MapTile)) {
            return false;
        }

        MapTile in = (MapTile)o;

        if((this.x != in.getX()) ||
           (this.y != in.getY()) ||
           (this.z != in.getZ()) ||
           !this.type.equals(in.getType()) || 
           (getSize() != in.getSize()) ||
           !this.resolution.equals(in.getResolution()) || 
           !this.format.equals(in.getFormat())) {
                eq = false;
        } else {
                eq = true;
        }

        // Handler is compared by reference, so equal tiles from different handlers are not equal.
        if(this.handler!=in.handler)
                eq = false;

        if(eq)
        {
        	// Only this tile's source information is checked; if this tile has none, the other's
        	// source is ignored, so the comparison is not symmetric.
        	if(this.getMapTileSourceInformation()!=null)
        	{
        		//If this map tile has a source information, this map tile will be verified with it's url
        		if (in.getMapTileSourceInformation() == null) {
        			return false;
        		}
        		String url1 = this.getMapTileSourceInformation().getUrl();
        		String url2 = in.getMapTileSourceInformation().getUrl();
        		// Throws NullPointerException if this tile's source url is null.
        		return url1.equals(url2);
        	}
        }
        return eq;
    }

    /**
     * Gets the assigned cache timeout in seconds for this MapTile.
     * @return A positive timeout value in seconds after which a cache entry should be refreshed,
     * or 0 if the application is not interested in setting the value.
     */
    public int getCacheTimeout() {
        return cacheTimeout;
    }

   /**
     * Gets the format of the tile.
     * @return A string constant that identifies the image format.
     * Values are:
     * FORMAT_GIF = gif format
     * FORMAT_JPG = jpeg format
     * FORMAT_PNG = png format
     */
    public String getFormat() {
        return format;
    }

    public MapTileHandler getHandler(){
    	return handler;
    }
 
    /**
     * Gets the locale.
     * @return A string representing the locale to use. The expected format 
     * for the locale is "&lt;ll&gt;-" followed by "&lt;CC&gt;" where &lt;ll&gt;
     * is a two-letter ISO-639 language code and &lt;CC&gt; is a two-letter 
     * ISO-3166 country code.
     */
    public String getLocale() {
        return locale;
    }
    
    /**
     * The key is computed once and cached, so later changes to type, route ids, source information
     * or language do not change it.
     */
    public String getMapKey() {
    	// Base, creates and stores the map key.
    	// This value needs to remain the same between instantiations
    	// Therefore, only one instance should be used in caches and other places.
    	if (this.mapKey == null) {
    		this.mapKey = computeMapKey();
    	} 
    	return this.mapKey;
    } 
    public MapTileSourceInformation getMapTileSourceInformation() {
        return mapTileSourceInformation;
    }

    /**
     * Gets the priority of the MapTile
     * @return The value of priority in float. 
     */
    public float getPriority() {
        return priority;
    }
  
    /**
     * Gets the resolution of the map
     * @return Resolution, as set from the constructor.
     */
    public String getResolution() {
        return resolution;
    }
    
    public String getRouteColor(){
    	return this.routeColor;
    }
    
    public String getRouteColor2(){
    	return this.routeColor2;
    }
    
    public byte[] getRouteId(){
    	return this.routeId;
    }
    
    public byte [] getRouteId2(){
    	return this.routeId2;
    }
    
    public byte [] getRouteId3(){
    	return this.routeId3;
    }
    
    /**
     * @return The size of the image. The size will be 256 if
     * the maptile has been set force256 flag
     */
    public int getSize() {
        // Here and in equals and hashCode the effective size is 256 when force256 is set.
        return force256 ? 256 : size;
    }
    
    public String getType(){
    	return type;
    }
    
    public String getUserParameter() {
        return userParameter;
    }

    /**
     * Gets the version of the tile to load.
     * @return A string representing the version of the tile to load from the provider.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Gets x index of the MapTile
     * @return x index of map tile.
     */
    public int getX() {
        return x;
    }

    /**
     * Gets y index of the MapTile
     * @return y index of map tile.
     */
    public int getY() {
        return y;
    }

    /**
     * Gets z index of the MapTile
     * @return z index of map tile.
     */
    public int getZ() {
        return z;
    }

    /*
     * Calculates hash value based on x, y, z, the size, type, resolution, format
     * and, if present, the source url.
     * @return hash.
     */
    @Override
    public int hashCode(){
        int hash = z;
        hash = hash * 31 + x; 
        hash = hash * 31 + y;
        hash = hash * 31 + getSize();
        hash = hash * 31 + type.hashCode();
        hash = hash * 31 + resolution.hashCode();
        hash = hash * 31 + format.hashCode();
        // Matching url hashes make equal tiles with the same source hash alike.
        if (mapTileSourceInformation != null) {
            hash = hash * 31 + mapTileSourceInformation.getUrl().hashCode();
        }
        return hash;
    }

    /**
     * Indicates whether this MapTile must be retrieved only from the cache.
     * 
     * @return true If this MapTile should only be retrieved from the cache,
     *         false otherwise.
     */
    public boolean isFromCacheOnly() {
        return fromCacheOnly;
    }

    /**
     * Sets the timeout stored in the cache, in seconds after which a cache
     * entry should be refreshed.
     * @param timeout The timeout value in seconds.
     */
    public void setCacheTimeout(int timeout) {
        this.cacheTimeout = timeout;
    }
    
    public void setForce256(){
    	this.force256 = true;
    }
      
    /**
     * Set whether MapTile can only be retrieved from cache.
     * @param b true to retrieve MapTile from the cache. False otherwise.
     */
    public void setFromCacheOnly(boolean b) {
        this.fromCacheOnly = b;
    }

    public void setHandler(MapTileHandler handler){
    	this.handler = handler;
    }
    
    /**
     * Sets the locale.
     * @param locale A string representing the locale to use. The expected format 
     * for the locale is "&lt;ll&gt;-" followed by "&lt;CC&gt;" where &lt;ll&gt;
     * is a two-letter ISO-639 language code and &lt;CC&gt; is a two-letter 
     * ISO-3166 country code.
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }

	public void setMapTileSourceInformation(MapTileSourceInformation inSourceInformation) {
        mapTileSourceInformation = inSourceInformation;
    }
   
    public void setRouteColor(String color){
    	this.routeColor = color;
    }
    
    public void setRouteColor2(String color){
    	this.routeColor2 = color;
    }    

    public void setRouteId2(byte [] id) {
    	routeId2 = id;
    }
    
    public void setRouteId3(byte [] id) {
    	routeId3 = id;
    }
        
    public void setUserParameter(String userParameter) {
        this.userParameter = userParameter;
    }

    /**
     * Sets the version of the tile to load.
     * @param version A string representing the version of the tile to load from the provider.
     */
   public void setVersion(String version) {
        this.version = version;
    }

	/**
	 * Each zoom level from high to low adds one digit: bit of x adds 1, bit of y adds 2. Example:
	 * x=3, y=5, z=3 gives "213".
	 */
	public String toQuadKey() {
        StringBuffer sb = new StringBuffer();
        // z of 0 or less gives an empty string.
        for (int i = z; i > 0; i--) {
            byte digit = 0;
            int mask = 1 << (i - 1);
            if ((x & mask) != 0) {
                digit++;
            }
            if ((y & mask) != 0) {
                digit++;
                digit++;
            }
            sb.append(digit);
        }
        return sb.toString();
    }
	
}
