package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.DataVectorTile;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.navigation.VectorMapInformation;
import com.jalnetec.nb.navigation.VectorMapProperty;
import com.jalnetec.util.MathVector;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Tile cache that keeps loaded tiles, tiles waiting to load and a count of pinned tiles, where
 * flag bit 1 marks a tile as pinned.
 */
public class VectorMapCache implements VectorMapInformation{

    public Hashtable pendingTiles = new Hashtable();
    private Hashtable tiles = new Hashtable();
    private VectorMapProperty property;
    private int pinnedCount;
    public int discardedCount;
    public Hashtable loadedTiles = new Hashtable();

    VectorMapCache(VectorMapProperty property){
        this.property = property;
    }

    /**
     * The key uses only x and y, e.g. (3, 7, any zoom) gives "3$7", so tiles at different zoom
     * levels share a slot.
     */
    private String tileKey(int tx, int ty, int tz) {
        StringBuffer key = new StringBuffer();
        key.append(tx);
        key.append("$");
        key.append(ty);
        return key.toString();
    }

    private final void discardTile(DataVectorTile tile, Object key) {
        tiles.remove(key);
        discardedCount++;
        if (BuildConfig.QA_LOGGING) {
            NBQALogger.logDiscardedTile(tile.tx, tile.ty, tile.tz);
        }
    }

    private final void addPending(String key, int tx, int ty, int tz,
                                  boolean forceAdd) {
        // A tile becomes pending only if it is not pending already and, unless forced, not already
        // in loadedTiles.
        if (pendingTiles.get(key) == null
                && (forceAdd || (loadedTiles.get(key) == null))) {

            // A max of zero or less means the pending set has no limit.
            if (this.property.getMaxPendingTiles() <= 0
                    || (pendingTiles.size() < this.property
                    .getMaxPendingTiles())) {

                MathVector pt = new MathVector(tx, ty, tz);
                pendingTiles.put(key, pt);
            }
        }
    }

    /**
     * Picks the oldest tile, preferring an unpinned one; only tiles older than the current time
     * count.
     */
    private Object findEvictionCandidate() {
        long oldestTime = System.currentTimeMillis();
        Object evict = null;
        Object nonPinnedEvict = null;
        Enumeration keys = tiles.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            DataVectorTile vt = (DataVectorTile) tiles.get(key);
            if (vt.time < oldestTime) {
                oldestTime = vt.time;
                evict = key;
                if ((vt.flags & 1) == 0) {
                    nonPinnedEvict = key;
                }

            }
        }
        // May still return a pinned key, and evictOneTile then refuses to discard it.
        return (nonPinnedEvict != null) ? nonPinnedEvict : evict;
    }

    private final boolean evictOneTile() {
        boolean evicted = false;
        Object evict = findEvictionCandidate();
        if (evict != null) {
            DataVectorTile vt = (DataVectorTile) tiles.get(evict);
            if ((vt.flags & 1) == 0) {
                discardTile(vt, evict);
                evicted = true;
            }
        }
        return evicted;
    }

    public int freeSlots() {
        // Can go negative when pinned, pending and loaded together pass the maximum.
        int ret = property.getMaxTiles() - pinnedCount
                - pendingTiles.size() - loadedTiles.size();
        return ret;
    }

    public void updateFlags(int set, int clr) {
        Enumeration keys = tiles.keys();
        while (keys.hasMoreElements()) {
            DataVectorTile vt = (DataVectorTile) tiles.get(keys.nextElement());
            vt.flags &= ~clr;
            vt.flags |= set;
        }

        // pinnedCount is reset only when bit 1 is cleared and not also set in the same call.
        if (((clr & 1) != 0)
                && ((set & 1) == 0)) {
            pinnedCount = 0;
        }
    }

    public void addTile(DataVectorTile vt) {
        int maxTiles = property.getMaxTiles();
        // Evict if we have used up all but one tile.
        while (tiles.size() > (maxTiles - 1)) {
            // We only have one spot left and aren't going to get it back
            if (!evictOneTile()) {
                if (BuildConfig.DEBUG) {
                    Debug
                            .log("Ignoring the new tile addition since no free slots are available in cache. Tile="
                                    + vt.toString(), Debug.DEBUG_SOURCE_VECTOR_TILES, Debug.DEBUG_LEVEL_WARNING);
                }
                return;
            }
        }
        String key = tileKey(vt.tx, vt.ty, vt.tz);
        vt.time = System.currentTimeMillis();
        // A new tile starts pinned, so the next eviction pass will not remove it at once.
        vt.flags = 1;
        tiles.put(key, vt);

        loadedTiles.remove(key);
        pendingTiles.remove(key);
        if (BuildConfig.QA_LOGGING) {
            NBQALogger.logReceiveTile(vt.tx, vt.ty, vt.tz);
        }
    }

    public boolean hasPendingTiles() {
        return (pendingTiles.size() > 0);
    }

    public int pendingCount() {
        return pendingTiles.size();
    }

    public void dispose() {
        if (loadedTiles != null) {
            loadedTiles.clear();
            loadedTiles = null;
        }

        if (pendingTiles != null) {
            pendingTiles.clear();
            pendingTiles = null;
        }

        if (tiles != null) {
            Enumeration elts = tiles.elements();
            while (elts.hasMoreElements()) {
                ((DataVectorTile) elts.nextElement()).clear();
            }
            tiles.clear();
            tiles = null;
        }

        property = null;
    }

    @Override
    public VectorMapProperty getProperty() {
        return property;
    }

    /**
     * Retrieve the client side representation of a tile. Depending on the value
     * of forceAdd the tile may also be marked as pending if it is not available
     * in the cache.
     *
     * @param tx
     *            x-coordinate (tile number) of the tile
     * @param ty
     *            y-coordinate (tile number) of the tile
     * @param tz
     *            zoom-level of the tile
     * @param forceAdd
     *            Set to true if this tile should be added to the pending
     *            tiles when it is not in the cache.
     * @param flags
     *            Flags indicating how the tile was used if it isn't null.
     * @return Tile client representation if available. null otherwise
     */
    @Override
    public final DataVectorTile getTile(int tx, int ty, int tz, boolean forceAdd,
                                        int flags) {
        DataVectorTile vt = null;
        String key = tileKey(tx, ty, tz);
        vt = (DataVectorTile) tiles.get(key);
        if (vt != null) {
            vt.time = System.currentTimeMillis();
            // Only count each tile once.
            if (((vt.flags & 1) == 0)
                    && ((flags & 1) != 0)) {
                pinnedCount++;
            }
            vt.flags |= flags;
        } else {
            if (forceAdd) {
                addPending(key, tx, ty, tz, false);
            }
        }

        return vt;
    }

    @Override
    public Hashtable getTiles() {
        return tiles;
    }


}
