package com.jalnetec.debug;

/**
 * Initializes the set of constants for tracking the state of the debug environment.
 * An application implementing IDebugProcessor can access the information for
 * runtime debugging and error-monitoring.
 * 
 * Initializes the set of constants for tracking maptile fetching
 * information. An application can get access to the state information
 * via the IDebugProcessor implementation.
 * 
 * 
 */
public final class DebugState 
{

    /** State constant for the number of maptiles download request in the queue */
	public int  TILE_MAP_PENDING_TILES;
	/** State constant for the number of maptiles downloaded from the network */
	public int 	TILE_MAP_DOWNLOADED_TILES;
	/** State constant for the number of tile map errors due to tile images missing while check local store or network */
	public int 	TILE_MAP_ERROR_COUNT;
	/** State constant for the map cache hit ratio */
    public int  TILE_MAP_CACHE_HIT;
    /** State constant for the total size in bytes for the memory cache */
    public int  TILE_MAP_MEM_CACHE_TOTAL_SIZE;
    /** State constant for the total number of maptiles currently in the memory cache */
    public int  TILE_MAP_MEM_CACHE_SIZE;
    /** State constant for the total number of maptiles discarded from memory cache because of limited cache storage size */
    public int  TILE_MAP_MEM_CACHE_DISCARD_COUNT;
    /** State constant for the total size in bytes for the store cache */
    public int 	TILE_MAP_STORE_CACHE_TOTAL_SIZE;
    /** State constant for the total number of maptiles currently in the store cache */
    public int 	TILE_MAP_STORE_CACHE_SIZE;
    /** State constant for the total number of maptiles discarded from the store cache because of limited cache storage size */
    public int 	TILE_MAP_STORE_CACHE_DISCARD_COUNT;

    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance always
     * returns this one object.
     */
    private static DebugState instance = new DebugState ();

    private DebugState () 
    {
    }

    /**
     * Gets the singleton instance
     * @return DebugState
     */
    public static DebugState getInstance () 
    {
        return instance;
    }

}
