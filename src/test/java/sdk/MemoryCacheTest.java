/*
 * Tests the in-memory tile cache, the file tile store, the stored map tile sources and the tile
 * source manager's reply handling. onPlatform swaps the engine-wide platform held by NBInternal
 * for a proxy. That proxy answers file or store factory requests with the objects given and
 * forwards every other call to an idle platform. The previous platform and config are restored in
 * a finally block, so the next test sees the engine as before. Tests that need no platform build
 * their objects directly.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.maptile.MapTileSourceInformation;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;
import com.jalnetec.pal.android.cache.AndroidFileStore;
import com.jalnetec.pal.store.IStore;
import com.jalnetec.pal.store.IStoreFactory;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemoryCacheTest {

    /**
     * Unlike Runnable, run may throw checked exceptions, so test bodies can be written as lambdas.
     */
    interface Job {
        void run() throws Exception;
    }

    /** Runs the job on a platform that answers nothing but the given file or store factory, then puts the engine's back. */
    static void onPlatform(final Object files, final Object stores, Job job) throws Exception {
        NBContext context = POISearchHandlerTest.context();
        final IPAL idle = (IPAL) POISearchHandlerTest.idle(IPAL.class);
        // A null files or stores argument leaves that factory call to the idle platform, like
        // every other method.
        IPAL pal = (IPAL) Proxy.newProxyInstance(IPAL.class.getClassLoader(), new Class<?>[] {IPAL.class},
                (p, m, a) -> m.getName().equals("getFileFactory") && files != null ? files
                        : m.getName().equals("getStoreFactory") && stores != null ? stores : m.invoke(idle, a));
        // These are read before initialize replaces them, since the finally block puts them back.
        IPAL oldPal = NBInternal.getInstance().getPlatform();
        IClientConfig oldConfig = NBInternal.getInstance().getClientConfig();
        NBInternal.initialize(pal, POISearchHandlerTest.config(), context);
        try {
            job.run();
        } finally {
            NBInternal.initialize(oldPal, oldConfig, context);
        }
    }

    @Test
    public void fullCacheDropsItsLeastUsedEntry() {
        // The cache holds at most five entries.
        MemoryTileCache cache = new MemoryTileCache(new CacheEntryComparator(), 5);
        for (String key : new String[] {"a", "b", "c", "d", "e"}) {
            cache.addEntry(new CacheEntry(key, key));
        }
        // Finding b to e marks them as used, so a is the least used entry when f pushes the cache
        // past five, and a is the one dropped.
        for (String key : new String[] {"b", "c", "d", "e"}) {
            assertNotNull(cache.findEntry(key));
        }

        cache.addEntry(new CacheEntry("f", "f"));

        assertNull(cache.findEntry("a"));
        for (String key : new String[] {"b", "c", "d", "e", "f"}) {
            assertNotNull(cache.findEntry(key));
        }
    }

    /** A downloaded tile whose ETag is shorter than the header's id slot, as most are, is stored and read back. */
    @Test
    public void aTileWithAShortEtagIsStoredAndReadBack() throws Exception {
        // A real file factory rooted under the test application's cache directory, so the tile is
        // written to disk.
        onPlatform(AndroidFileStore.getInstance(RuntimeEnvironment.getApplication()), null, () -> {
            TileStore tiles = new TileStore(10, RuntimeEnvironment.getApplication().getCacheDir() + "/tiles");
            // The second argument comes back from fetch as getCharset, and the third, the ETag, as
            // getFileName.
            tiles.store(new LocalTileInput("T_3_7", "gen2", "\"e1\"", new ByteArrayInputStream(new byte[] {1, 2, 3}), false));
            ContentSource tile = tiles.fetch("T_3_7");
            assertEquals("gen2", tile.getCharset());
            assertEquals("\"e1\"", tile.getFileName()); // sent back as if-none-match when the tile is stale
        });
    }

    /** The start (event 2) clears the map sources and token; a route selector source then set is saved at shutdown (event 1). */
    @Test
    public void aRouteSelectorSourceSetAfterTheStartIsSavedAtShutdown() throws Exception {
        final Vector saved = new Vector();
        final IStore idle = (IStore) POISearchHandlerTest.idle(IStore.class);
        // Records the first argument of each addRecord call on the map-info store, then lets the
        // idle store answer.
        final IStore mapInfo = (IStore) Proxy.newProxyInstance(IStore.class.getClassLoader(), new Class<?>[] {IStore.class},
                (p, m, a) -> {
                    if (m.getName().equals("addRecord")) saved.addElement(a[0]);
                    return m.invoke(idle, a);
                });
        final Object idleStores = POISearchHandlerTest.idle(IStoreFactory.class);
        // Only a store whose name ends in map-info gets the recording store; all others come from
        // the idle factory.
        Object stores = Proxy.newProxyInstance(IStoreFactory.class.getClassLoader(), new Class<?>[] {IStoreFactory.class},
                (p, m, a) -> m.getName().equals("openStore") && ((String) a[0]).endsWith("map-info") ? mapInfo
                        : m.invoke(idleStores, a));
        onPlatform(null, stores, () -> {
            MapTileSourceStore sources = MapTileSourceStore.getInstance();
            sources.onLifeCycleEvent((short) 2);
            sources.setSource(new MapTileSourceInformation("routeselector1", "http://localhost/rs1", "$x_$y", "1",
                    "mercator", false, 1, 18, 1, "160", "en-US", 256));
            sources.onLifeCycleEvent((short) 1);
            assertEquals(2, saved.size()); // the token's record and the source's
            // MapTileSourceStore is a shared instance, so its sources are cleared before the
            // platform is put back.
            sources.clearAll();
        });
    }

    /** The source manager hears of each tile source reply once, whatever the number of templates in it. */
    @Test
    public void aTileSourceReplyIsReportedOnce() {
        final Vector replies = new Vector();
        // This subclass records each reply it hears and skips onTileSourceReceived.
        MapTileSourceManager manager = new MapTileSourceManager(
                (MapTileSourceListener) POISearchHandlerTest.idle(MapTileSourceListener.class), POISearchHandlerTest.context()) {
            public void onReply(NetListener source, DataNode reply) { replies.addElement(reply); }
            void onTileSourceReceived(MapTileSourceInformation source) {} // keeps the shared sources as they are
        };
        // An empty reply, with no source in it, is still reported once.
        new MapTileSourceReceiver(manager).onReply(null, new DataNode2("maptile-source-reply"));
        assertEquals(1, replies.size());

        // A source with a url and two url-args-template children, base_map and traffic, each with
        // its own template string. Only one more report is expected, not one per template.
        DataNode2 reply = new DataNode2("maptile-source-reply");
        DataNode2 source = new DataNode2("maptile-source", reply);
        ResponseValues.putString(new DataNode2("url", source), "value", "http://localhost/");
        for (String type : new String[] {"base_map", "traffic"}) {
            DataNode2 template = new DataNode2("url-args-template", source);
            ResponseValues.putString(template, "type", type);
            ResponseValues.putString(template, "template", type + "/$z/$x/$y");
        }
        new MapTileSourceReceiver(manager).onReply(null, reply);
        assertEquals(2, replies.size());
    }
}
