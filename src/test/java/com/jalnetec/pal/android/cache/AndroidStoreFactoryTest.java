/*
 * Exercises the Android stores: numbered record stores that keep their records across close and
 * reopen, a keyed hash store with a record limit, unpacking of a nested zip archive by
 * AndroidFileStore, and what a closed store and a deleted store do. Each store comes from the
 * AndroidStoreFactory singleton for the Robolectric application, and each test closes its store at
 * the end.
 */
package com.jalnetec.pal.android.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.jalnetec.pal.store.IHashStore;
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
        // The store is opened with true here and with false on reopening, and the records added
        // now are expected to be found by the second open.
        IStore store = factory.openStore("routes", true);
        int first = store.addRecord(new byte[] {1, 2, 3}, 0, 3, true);
        int second = store.addRecord(new byte[] {4, 5}, 0, 2, true);
        assertArrayEquals(new byte[] {1, 2, 3}, store.getRecord(first));
        store.close();

        // The record ids that addRecord returned stay valid after reopening: second still gives
        // {4, 5} and the count is 2.
        store = factory.openStore("routes", false);
        assertEquals(2, store.getNumRecords());
        assertArrayEquals(new byte[] {4, 5}, store.getRecord(second));
        // After first is deleted, getRecord is expected to return null rather than throw.
        store.deleteRecord(first, false);
        assertNull(store.getRecord(first));
        store.close();
    }

    @Test
    public void fullHashStoreRewritesAKeysOwnRow() throws Exception {
        IHashStore tiles = AndroidStoreFactory.getInstance(RuntimeEnvironment.getApplication()).openHashStore("tiles", true);
        // With a limit of two rows, a and b fill the store, so the third put happens while it is
        // full.
        tiles.setMaxRecords(2);
        tiles.put("a", new byte[] {1});
        // Gives b a later timestamp than a, so an age-based choice of row could only pick a. The
        // test expects b's own row to be rewritten and a left in place, which keeps the count at
        // 2.
        Thread.sleep(5); // later timestamp
        tiles.put("b", new byte[] {2});
        tiles.put("b", new byte[] {3}); // full: b's row is rewritten, a stays
        assertArrayEquals(new byte[] {1}, tiles.get("a"));
        assertArrayEquals(new byte[] {3}, tiles.get("b"));
        assertEquals(2, tiles.getNumRecords());
        tiles.close();
    }

    @Test
    public void archiveHoldingAnArchiveIsUnpackedWhole() throws Exception {
        java.io.File dir = RuntimeEnvironment.getApplication().getCacheDir();
        java.io.ByteArrayOutputStream inner = new java.io.ByteArrayOutputStream();
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(inner);
        zip.putNextEntry(new java.util.zip.ZipEntry("tile.dat"));
        zip.write(new byte[] {7, 8});
        zip.close();
        // The outer archive holds the inner one under city/part.zip, and the test expects its
        // content in city/tile.dat, in the folder of that entry.
        zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(new java.io.File(dir, "data.zip")));
        zip.putNextEntry(new java.util.zip.ZipEntry("city/part.zip"));
        zip.write(inner.toByteArray());
        zip.close();
        // Clearing the singleton before and after the call keeps the instance bound to this
        // application out of other tests.
        AndroidFileStore.clearInstance();
        int error = AndroidFileStore.getInstance(RuntimeEnvironment.getApplication())
                .unZipFile(dir.getPath(), new java.io.File(dir, "data.zip").getPath());
        AndroidFileStore.clearInstance();
        // A return of 0 means unZipFile reported no error.
        assertEquals(0, error);
        assertArrayEquals(new byte[] {7, 8}, java.nio.file.Files.readAllBytes(new java.io.File(dir, "city/tile.dat").toPath()));
    }

    @Test
    public void closedStoreRefusesWorkAndDeletedStoreComesBackEmpty() {
        AndroidStoreFactory factory = AndroidStoreFactory.getInstance(RuntimeEnvironment.getApplication());
        IStore store = factory.openStore("gone", true);
        assertArrayEquals(new byte[] {9}, store.getRecord(store.addRecord(new byte[] {9}, 0, 1, true)));
        store.close();
        // Both a read and a write on a closed store are expected to throw NimStoreException.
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
        // After deleteStore, opening the same name with true gives an empty store without the
        // record added above.
        factory.deleteStore("gone");
        store = factory.openStore("gone", true);
        assertEquals(0, store.getNumRecords());
        store.close();
    }
}
