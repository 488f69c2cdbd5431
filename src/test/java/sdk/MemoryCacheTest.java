package sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemoryCacheTest {

    @Test
    public void fullCacheDropsItsLeastUsedEntry() {
        MemoryTileCache cache = new MemoryTileCache(new CacheEntryComparator(), 5);
        for (String key : new String[] {"a", "b", "c", "d", "e"}) {
            cache.addEntry(new CacheEntry(key, key));
        }
        for (String key : new String[] {"b", "c", "d", "e"}) {
            assertNotNull(cache.findEntry(key));
        }

        cache.addEntry(new CacheEntry("f", "f"));

        assertNull(cache.findEntry("a"));
        for (String key : new String[] {"b", "c", "d", "e", "f"}) {
            assertNotNull(cache.findEntry(key));
        }
    }
}
