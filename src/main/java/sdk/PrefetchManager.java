/*
 * Hands out map tiles to download one at a time from up to three prefetch tasks, checked in a
 * fixed priority order: primary, then secondary, then tertiary. Each task first walks its pre-pass
 * tiles on levels[0], then walks its main tiles level by level from levels[1] to the last level.
 * It skips tiles the level does not need and tiles the server check reports as missing. setLevels
 * must be called before nextTileToDownload, because the tasks read levels and serverChecker from
 * the enclosing manager.
 */
package sdk;

import com.jalnetec.nb.NBException;

public class PrefetchManager {
	
	private PrefetchTask primaryTask;
	private PrefetchTask secondaryTask;
	private PrefetchTask tertiaryTask;
	
	private TileManagerEntry[] levels;
	private TileMapService serverChecker;
	
	
	public PrefetchManager()
	{
	}
	
	public void reset()
	{
		this.levels = null;
		this.serverChecker = null;
		
		if (primaryTask != null) {
			primaryTask.reset();
		}
		
		if (secondaryTask != null) {
			secondaryTask.reset();
		}
		
		if (tertiaryTask != null) {
			tertiaryTask.reset();
		}
	}
	
	/**
	 * Replaces the task slot chosen by prefectType: 1 for primary, 2 for secondary, 3 for
	 * tertiary. A type 2 task also drops the primary task, and a task of any other type is built
	 * but not stored.
	 */
	public void addTask(TileKey2[] tiles, TileKey2[] prePassTiles, byte prefectType)
	{
		if (DebugLog.enabled) {
			DebugLog.logUnifiedMapInfo("AddDownloadTask:" + prefectType);
		}
		PrefetchTask task = new PrefetchTask(tiles,prePassTiles, prefectType);
		if (prefectType == 1) {
			primaryTask = task;
		} else if (prefectType == 2) {
			primaryTask = null;
			secondaryTask = task;
		} else if (prefectType == 3) {
			tertiaryTask = task;
		}
	}
	
	public void setLevels(TileManagerEntry[] levels,TileMapService serverChecker)
	{
		this.levels = levels;
		this.serverChecker = serverChecker;
	}
	
	/**
	 * Returns the next tile of the highest-priority task that still has one, or null when every
	 * task is finished or absent. An NBException from a task's server check stops the search and
	 * is passed to the caller.
	 */
	public TileKey nextTileToDownload() throws NBException
	{
		byte prefectType = -1;
		
		TileKey tile = null;
		
		if (primaryTask != null) {
			prefectType = primaryTask.kind;
			tile = primaryTask.nextTileToDownload();
		}
		
		if (secondaryTask != null && tile == null) {
			prefectType = secondaryTask.kind;
			tile = secondaryTask.nextTileToDownload();
		}
		
		if (tertiaryTask != null && tile == null) {
			prefectType = tertiaryTask.kind;
			tile = tertiaryTask.nextTileToDownload();
		}

		if (DebugLog.enabled && tile != null) {
			DebugLog.logUnifiedMapInfo("GetNextNeedDownloadTile:" + tile
					+ "  PrefetchType:" + prefectType);
		}
		
		return tile;
	}
	
	
	private class PrefetchTask
	{
		private int tileIndex;
		private byte stage;
		
		// Tiles that are prefetched, at the first level, before the others
		TileKey2[] prePassTiles;
		TileKey2 [] tiles;
		byte kind;
	
		public PrefetchTask(TileKey2[] tiles, TileKey2[] prePassTiles, byte kind)
		{
			tileIndex = 0;
			stage = 0;
			
			this.prePassTiles = prePassTiles;
			this.tiles = tiles;
			this.kind = kind;
		}
		
		/**
		 * Builds the request key for a tile on the level of the current stage.
		 */
		private TileKey toRequest(TileKey2 tile) {
			return new TileKey(tile.column, tile.row, tile.zoom,
					levels[stage].layerId, levels[stage].tileManager, levels[stage].type);
		}
		
		private TileKey2 tileAt(TileKey2[] tiles, int tileIndex) {
			return tiles[tileIndex];
		}
		
		public void reset()
		{
			tileIndex = 0;
			stage = 0;
		}
		
		/**
		 * Resumes where the previous call stopped, using stage and tileIndex as a cursor. It
		 * returns null once the last level's tiles are used up, and keeps returning null until
		 * reset. Example with two pre-pass tiles, three tiles and three levels: the calls yield
		 * both pre-pass tiles on levels[0], then the needed tiles on levels[1], then those on
		 * levels[2].
		 */
		public TileKey nextTileToDownload() throws NBException
		{
			TileKey returnTile = null;
			while(true) {
				// prePass first
				if (stage == 0) {
					// goto next tile
					if (tileIndex != prePassTiles.length) {
						return toRequest(tileAt(prePassTiles, tileIndex++));
					} else {
						stage ++;
						tileIndex = 0;
					}
				}
				if (tileIndex == tiles.length) {
					// reached the last stage
					if (stage >= (levels.length -1) ) {
						returnTile = null;
						return returnTile;
					} else {
						stage++;
						tileIndex = 0;
						continue;
					}
				}
				// there are needed tile and we are in a valid stage
				TileKey2 t = tileAt(tiles, tileIndex);
				// A tile is fetched only if it is marked dirty or the level prefetches everything;
				// other tiles are skipped by the tileIndex increment at the end of the loop.
				if (levels[stage].prefetchAll || t.dirty) {
					try {
						if (!serverChecker.isTileAvailable(t.column, t.row, levels[stage].type)) {
							tileIndex ++;
							if (DebugLog.enabled) {
								DebugLog.logUnifiedMapInfo("Tile " + t + "_" + levels[stage].layerId +" not exist on server.");
							}
							continue;
						} else {
							if (DebugLog.enabled) {
								DebugLog.logUnifiedMapInfo("Tile " + t + "_" + levels[stage].layerId +" exist on server.");
							}
							tileIndex ++;
							returnTile = toRequest(t);
						}
					} catch (NBException nbe) {
						// When the availability check fails, a primary task on a prefetch-all
						// level requests the tile anyway. Otherwise the exception is rethrown
						// without advancing tileIndex, so the next call checks the same tile
						// again.
						if (kind == 1 && levels[stage].prefetchAll) {
							if (DebugLog.enabled) {
								DebugLog.logUnifiedMapInfo("Tile " + t + "_" + levels[stage].layerId +" exist on server not check LAM");
							}
							tileIndex++;
							returnTile = toRequest(t);
						} else {
							if (DebugLog.enabled) {
								DebugLog.logUnifiedMapInfo("Tile " + t + "_" + levels[stage].layerId +" exist check error");
							}
							throw nbe;
						}
					}
					return returnTile;
				}
				tileIndex++;
			}
		}
	}
}
