/*
 * Sends a vector-tile network request for the tiles pending in a VectorMapCache and relays its
 * outcome. attachQuery writes the map property's passes value and one vector-tile-descriptor child
 * per MathVector in the cache's pendingTiles table, which this object shares rather than copies.
 * The success, status, failure and cancel callbacks run the NetRequest handling first and then
 * forward to the TransactionListener; onReply only forwards. After release the listener is null,
 * so attachQuery and onReply do nothing and the other callbacks only run the superclass handling.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.navigation.VectorMapProperty;
import com.jalnetec.util.MathVector;

import java.util.Enumeration;
import java.util.Hashtable;

public class VectorTileRequest extends NetRequest
{
    private IDebug tileDebug = Debug.getDebug(Debug.DEBUG_SOURCE_VECTOR_TILES);
    private TransactionListener listener;
    private VectorMapProperty mapProperty;
    private VectorMapCache tileManager;
    private Hashtable tiles;

    VectorTileRequest(VectorMapProperty mapProperty, VectorMapCache vectorMap, TransactionListener listener)
    {
        this.mapProperty = mapProperty;
        this.tileManager = vectorMap;
        // Holds the cache's own table, so release here also empties the cache's pending tiles.
        tiles = vectorMap.pendingTiles;
        this.listener = listener;
    }

    private DataNode2 buildTileDescriptor(MathVector t)
    {
        // Tile coordinates are truncated by the int casts, e.g. 12.9 becomes 12; the priority and
        // scale limits are the same constants for every tile.
        DataNode2 descriptor = new DataNode2("vector-tile-descriptor");
        IntAttributeCodec.writeInt(descriptor, "tx", (int) t.x);
        IntAttributeCodec.writeInt(descriptor, "ty", (int) t.y);
        IntAttributeCodec.writeInt(descriptor, "tz", (int) t.z);
        IntAttributeCodec.writeInt(descriptor, "min-priority", VectorMapProperty.MIN_PRIORITY);
        IntAttributeCodec.writeInt(descriptor, "max-priority", VectorMapProperty.MAX_PRIORITY);
        FloatAttributes.putFloat(descriptor, "min-scale", (float) VectorMapProperty.MIN_SCALE);
        if (BuildConfig.QA_LOGGING)
        {
            NBQALogger.logRequestTile((short) 47, (int) t.x, (int) t.y, (int) t.z);
        }
        return descriptor;
    }

    @Override
    protected String buildQuery()
    {
        // The query name is fixed; all tile-specific content is added by attachQuery.
        return "vector-tile";
    }

    @Override
    public void onSuccess(NetListener source)
    {
        super.onSuccess(source);
        // The null check lets callbacks arriving after release still reach the superclass.
        if (listener != null) listener.onSuccess(source);
    }

    @Override
    public void onStatus(NetListener source, int status)
    {
        super.onStatus(source, status);
        if (listener != null) listener.onStatus(source, status);
    }

    @Override
    public void onFailure(NetListener source, NBException cause)
    {
        super.onFailure(source, cause);
        if (listener != null) listener.onFailure(source, cause);
    }

    @Override
    public void onReply(NetListener source, DataNode reply)
    {
        // With no listener the reply is dropped entirely, including the state logging.
        if (listener != null)
        {
            listener.onReply(source, reply);
            if (BuildConfig.DEBUG || BuildConfig.QA_LOGGING)
            {
                // The total reported is the sum of the three counts, e.g. 10 loaded, 4 pending and
                // 2 from loadedTiles give 16; the discarded count is reported but not added.
                int loadedTiles = tileManager.getTiles().size();
                int pendingTiles = tileManager.pendingCount();
                int downloadingTiles = tileManager.loadedTiles.size();
                int discardTiles = tileManager.discardedCount;
                if (BuildConfig.QA_LOGGING)
                {
                    NBQALogger.logVectorTilesState((short) 49,
                            loadedTiles + pendingTiles + downloadingTiles, loadedTiles, pendingTiles, downloadingTiles,
                            discardTiles, 0, 0);
                }
                if (BuildConfig.DEBUG)
                {
                    tileDebug.info("total=" + loadedTiles + ",pending=" + pendingTiles
                            + ",downloading=" + downloadingTiles + ",discard=" + discardTiles);
                }
            }
        }
    }

    @Override
    public void attachQuery(DataNode2 table)
    {
        if (listener != null)
        {
            // Passes goes in before the descriptors, and the descriptors follow the Hashtable's
            // enumeration order, which is not the order the tiles were added.
            LittleEndianLongs.writeLong(table, "passes", mapProperty.getPasses());

            for (Enumeration t = tiles.elements(); t.hasMoreElements();)
            {
                table.addChild(buildTileDescriptor((MathVector) t.nextElement()));
            }
            // Here the state logging requires a DEBUG build even for the QA log, unlike onReply
            // where either flag is enough.
            if (BuildConfig.DEBUG)
            {
                int loadedTiles = tileManager.getTiles().size();
                int pendingTiles = tileManager.pendingCount();
                int downloadingTiles = tileManager.loadedTiles.size();
                int discardTiles = tileManager.discardedCount;
                if (BuildConfig.QA_LOGGING)
                {
                    NBQALogger.logVectorTilesState((short) 49,
                            loadedTiles + pendingTiles + downloadingTiles, loadedTiles, pendingTiles, downloadingTiles,
                            discardTiles, 0, 0);
                }
                tileDebug.info("total=" + loadedTiles + ",pending=" + pendingTiles
                        + ",downloading=" + downloadingTiles + ",discard=" + discardTiles);
            }
        }
    }

    public void release()
    {
        if (tiles != null)
        {
            // Clearing before dropping the reference empties the table shared with the
            // VectorMapCache, not just this request's view of it.
            tiles.clear();
            tiles = null;
        }
        listener = null;
        tileManager = null;
        mapProperty = null;
    }

    @Override
    public void onCancel(NetListener source)
    {
        super.onCancel(source);
        if (listener != null)
        {
            listener.onCancel(source);
        }
    }
}
