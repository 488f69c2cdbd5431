/*
 * Exercises core engine jobs: command dispatch opening the detail view, settings read back after
 * AppSettings is dropped, and paging in the local search and the search result cache. It also
 * covers the texture folder derived for map data and the tear-down of the map and city data
 * managers. The hook before and after each test nulls UiEngine's singleton and clears AppSettings.
 * Tests that swap a global, such as the NB context, the NBInternal platform or NavigationConfig's
 * static paths, put it back in a finally block so a failing assertion does not leak it.
 */
package com.jalnetec.app.atlasbook.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.jalnetec.app.atlasbook.config.TileCacheConfig;
import com.jalnetec.app.atlasbook.navigation.NavigationConfig;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.atlasbook.search.RoadsideAssistanceTest;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.contentmgr.EnhancedDataConfig;
import com.jalnetec.nb.contentmgr.EnhancedDataManager;
import com.jalnetec.nb.contentmgr.EnhancedDataManagerParameters;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;
import com.jalnetec.nb.search.poi.POISearchInformation;
import com.jalnetec.nb.search.poi.POISearchParameters;
import com.jalnetec.nb.tile.unifiedmap.UnifiedmapParameters;
import com.jalnetec.pal.android.connection.ApnConnectionHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import sdk.NBInternal;
import sdk.ValueHolder;

/** The engine's command router, settings storage and search result cache. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void freshProcess() {
        ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
        AppSettings.clearInstance();
    }

    @Test
    public void detailCommandReachesItsHandlerWhichOpensTheDetailView() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Command 8009's arguments land in the started intent in order: 3 as SEARCH_DETAIL_TYPE, 7
        // as KEY_OF_CACHE and TRUE as is_detailview_finish, as the assertions below check.
        UiEngine.initialize(screen).dispatch(8009, new Object[] { 3, 7, Boolean.TRUE }, null);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("SEARCH_DETAIL_TYPE", -1));
        assertEquals(7, detail.getIntExtra("KEY_OF_CACHE", -1));
        assertTrue(detail.getBooleanExtra("is_detailview_finish", false));
    }

    @Test
    public void settingIsReadBackByTheNextProcess() {
        AppSettings.getInstance(app).setWarningLevelMph("10");
        // Dropping the instance makes the next getInstance load the value from storage rather than
        // hand back the object holding "10" in memory.
        AppSettings.clearInstance();
        assertEquals("10", AppSettings.getInstance(app).getWarningLevelMph());
        // Writes 5 last, so the value stored after this test is 5 rather than the 10 written
        // above.
        AppSettings.getInstance(app).setWarningLevelMph("5");
    }

    @Test
    public void storedListsSurviveAnEmptyReadAndARemovalWithTheFeatureOff() {
        UiEngine.initialize(app);
        AppSettings settings = AppSettings.getInstance(app);
        // No cities saved yet: the code itself is the display name.
        assertEquals("c1", settings.getEcmCityDisplayName("c1"));
        // Without the CPOI feature a removal keeps the other stored custom POIs.
        settings.addCustomPoi("cafe");
        settings.addCustomPoi("bank");
        settings.removeCustomPoi("cafe");
        assertArrayEquals(new String[] { "bank" }, settings.getCustomPoisRaw());
    }

    @Test
    public void errorOfAnUnlistedBandStillGivesAMessage() {
        UiEngine.initialize(app);
        String text = ErrorMessages.getErrorMessage(new NBException(9001));
        // Only the suffix is checked, so any wording for an unlisted code passes as long as it
        // ends with the code in parentheses; the text itself is the failure message.
        assertTrue(text, text.endsWith("(9001)"));
    }

    @Test
    public void nextPageIsSentAfterTheFirstPageFinished() throws Exception {
        LocalSearchRequest search = UiEngine.initialize(app).getLocalSearchRequest();
        // swapNbContext returns the context it replaced, which the finally block swaps back.
        Object realContext = RoadsideAssistanceTest.swapNbContext(null);
        try {
            // A first page with no results; getPOI throws, so any read of a result by index would
            // end the test with an exception.
            POISearchInformation firstPage = new POISearchInformation() {
                public POI getPOI(int index) { throw new IndexOutOfBoundsException(); }
                public int getResultCount() { return 0; }
                public void removePOI(Object resultElement) { }
            };
            POISearchParameters params = new POISearchParameters(new GPSPoint(33.6, -117.7), "local");
            search.continueSearch(params, firstPage);
            // The calls run in this order: continueSearch, then onRequestComplete for the first
            // page's reply, then fetchNextPage. The search handler read by reflection must then be
            // busy with a request.
            search.onRequestComplete(null); // the first page's reply has come
            search.fetchNextPage(params, firstPage);
            assertTrue(((NBHandler) ReflectionHelpers.getField(search, "searchHandler")).isRequestInProgress());
        } finally {
            RoadsideAssistanceTest.swapNbContext(realContext);
        }
    }

    /**
     * Builds a page of results keyed 0 to n-1 by autoboxed Integer, e.g. rows("d", "e") gives
     * {0="d", 1="e"}.
     */
    static Hashtable rows(String... values) {
        Hashtable t = new Hashtable();
        for (int i = 0; i < values.length; i++) t.put(i, values[i]);
        return t;
    }

    @Test
    public void cachedPagesAddUpAndAreReadByIndex() {
        SearchResultCache cache = UiEngine.initialize(app).getGaHelper();
        int key = cache.cacheResults((byte) 40, rows("a", "b", "c"), (short) 1);
        // Caching type 40 again returns the first key, so the two pages join one entry: a, b, c at
        // indices 0 to 2 and d, e at 3 and 4, for a total of 5.
        assertEquals(key, cache.cacheResults((byte) 40, rows("d", "e"), (short) 0));
        assertEquals(key, cache.getCacheKey((byte) 40));
        SearchResultPager entry = cache.getEntry(key);
        assertEquals("a", entry.getResultAt(0));
        assertEquals("e", entry.getResultAt(4));
        assertEquals(5, entry.getTotalCount());
        // An empty page gives NO_KEY instead of a key for type 41.
        assertTrue(cache.cacheResults((byte) 41, new Hashtable(), (short) 1) == SearchResultCache.NO_KEY);
        cache.clearAll();
    }

    @Test
    public void mapTexturesAreKeptInAFolderOfTheAppsFiles() {
        // With filesPath null, the getMapDataController call below sets filesTexturePath, which
        // the assertion reads.
        NavigationConfig.filesPath = null; // a new process has none
        UiEngine engine = UiEngine.initialize(app);
        // The work path and the tile cache the config fileset (data/n2) would give.
        HashMap paths = new HashMap();
        paths.put("work", app.getFilesDir() + "/NBM/");
        // The helper's private serverParams and deviceProfile are replaced by reflection, so the
        // map data controller reads the work path and a tile cache with no layers from here.
        ReflectionHelpers.setField(engine.getBiHelper(), "serverParams", paths);
        TileCacheConfig tiles = new TileCacheConfig(null);
        tiles.setPath(app.getFilesDir() + "/NBM/");
        tiles.setLayerConfigs(new UnifiedmapParameters.LayerConfig[0]);
        ReflectionHelpers.setField(engine.getBiHelper(), "deviceProfile", tiles);
        try {
            engine.getMapDataController();
            // The expected path is the TEXTURE folder directly under the app's files directory
            // with a trailing slash, e.g. <files>/TEXTURE/.
            assertEquals(new File(app.getFilesDir(), "TEXTURE").getPath() + "/", NavigationConfig.filesTexturePath);
        } finally {
            // The chained assignment nulls all four static paths in one statement.
            NavigationConfig.resourcePath = NavigationConfig.filesPath = NavigationConfig.resourceTexturePath = NavigationConfig.filesTexturePath = null;
        }
    }

    @Test
    public void appDataCanBeResetAfterTheMapDataManagerIsDestroyed() {
        NavigationConfig.filesPath = null;
        UiEngine engine = UiEngine.initialize(app);
        HashMap paths = new HashMap();
        paths.put("work", app.getFilesDir() + "/NBM/");
        ReflectionHelpers.setField(engine.getBiHelper(), "serverParams", paths);
        TileCacheConfig tiles = new TileCacheConfig(null);
        tiles.setPath(app.getFilesDir() + "/NBM/");
        tiles.setLayerConfigs(new UnifiedmapParameters.LayerConfig[0]);
        ReflectionHelpers.setField(engine.getBiHelper(), "deviceProfile", tiles);
        try {
            // The data manager is destroyed before masterClear runs; there is no assertion, so the
            // test passes as long as neither call throws.
            engine.getMapDataController().getDataManager().destroy();
            engine.getNbContext().masterClear(); // the reset of the app's data
        } finally {
            NavigationConfig.resourcePath = NavigationConfig.filesPath = NavigationConfig.resourceTexturePath = NavigationConfig.filesTexturePath = null;
        }
    }

    @Test
    public void aConnectivityChangeAfterTheCityDataManagerIsDestroyedIsNotRefused() throws Exception {
        EnhancedDataManagerParameters params = new EnhancedDataManagerParameters();
        params.setContext(UiEngine.initialize(app).getNbContext());
        params.setConnectionHandler(new ApnConnectionHandler(app, true));
        params.setCountry("USA");
        params.setLanguage("en");
        String dir = app.getFilesDir().getPath();
        // Every cache path points at the app's files directory.
        params.setEnhancedCityModelCachePath(dir);
        params.setMotorwayJunctionsCachePath(dir);
        params.setRealisticSignsCachePath(dir);
        params.setSpeedLimitSignsCachePath(dir);
        params.setTextureCachePath(dir);
        // The current platform and client config are kept so the finally block can reinitialize
        // NBInternal with them.
        IPAL pal = NBInternal.getInstance().getPlatform();
        IClientConfig config = NBInternal.getInstance().getClientConfig();
        // A platform without stores, as the database's insert thread never commits on the test clock.
        NBInternal.initialize((IPAL) POISearchHandlerTest.idle(IPAL.class), config, null);
        try {
            EnhancedDataManager manager = EnhancedDataManager.getInstance(params);
            manager.setUserConfig(new EnhancedDataConfig(EnhancedDataConfig.MOBILE_ONLY, true, false));
            manager.destroy();
            final CountDownLatch destroyed = new CountDownLatch(1);
            // A marker task counts the latch down when NBInternal runs it. await returns false
            // after five seconds without it, which fails the assertion; otherwise the connectivity
            // notice below comes only after that task has run.
            NBInternal.runTask(new ValueHolder() {
                @Override
                public void doWork() {
                    destroyed.countDown();
                }
            });
            assertTrue(destroyed.await(5, TimeUnit.SECONDS));
            // notifyConnectivityChanged is called by reflection on the connectivity manager; with
            // no assertion after it, the test passes when the call does not throw.
            ReflectionHelpers.callInstanceMethod(NBInternal.getInstance().getConnectivityManager(), "notifyConnectivityChanged");
        } finally {
            NBInternal.initialize(pal, config, null);
        }
    }
}
