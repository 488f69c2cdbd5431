package com.jalnetec.pal.android.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.jalnetec.pal.store.IStore;
import com.jalnetec.pal.store.NimStoreException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidStoreFactoryTest {

    @Test
    public void recordsWrittenToAStoreAreReadBackAfterReopening() {
        AndroidStoreFactory factory = AndroidStoreFactory.getInstance(RuntimeEnvironment.getApplication());
        IStore store = factory.openStore("routes", true);
        int first = store.addRecord(new byte[] {1, 2, 3}, 0, 3, true);
        int second = store.addRecord(new byte[] {4, 5}, 0, 2, true);
        assertArrayEquals(new byte[] {1, 2, 3}, store.getRecord(first));
        store.close();

        store = factory.openStore("routes", false);
        assertEquals(2, store.getNumRecords());
        assertArrayEquals(new byte[] {4, 5}, store.getRecord(second));
        store.deleteRecord(first, false);
        assertNull(store.getRecord(first));
        store.close();
    }

    @Test
    public void closedStoreRefusesWorkAndDeletedStoreComesBackEmpty() {
        AndroidStoreFactory factory = AndroidStoreFactory.getInstance(RuntimeEnvironment.getApplication());
        IStore store = factory.openStore("gone", true);
        assertArrayEquals(new byte[] {9}, store.getRecord(store.addRecord(new byte[] {9}, 0, 1, true)));
        store.close();
        try {
            store.getRecord(1);
            fail();
        } catch (NimStoreException expected) {
        }
        try {
            store.addRecord(new byte[] {9}, 0, 1, true);
            fail();
        } catch (NimStoreException expected) {
        }
        factory.deleteStore("gone");
        store = factory.openStore("gone", true);
        assertEquals(0, store.getNumRecords());
        store.close();
    }
}
