/*
 * Covers the sync job and the sync status job. The sync test sends one database with a pending
 * item, then parses a reply carrying a new generation, a delete instruction and a local-to-server
 * id mapping. The status test checks that an empty list of names is refused and that each
 * database's generation comes back in reply order. Numbers in the replies are written as
 * BinaryPacker packed longs, and strings are written with ResponseValues.
 */
package com.jalnetec.ab.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;

import com.jalnetec.ab.license.LicenseJobTest;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.BinaryPacker;
import sdk.DataNode2;
import sdk.ResponseValues;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncJobTest {

    static class Syncs extends LicenseJobTest.Heard implements SyncListener {
        /**
         * Both callbacks store the whole array, so tests take the array from the log and index
         * into it.
         */
        public void onSync(SyncInformation[] info, SyncHandler handler) { events.addElement(info); }
        public void onStatusUpdate(SyncStatusInformation[] info, SyncStatusHandler handler) { events.addElement(info); }
    }

    @Test
    public void favouritesSyncReplyGivesGenerationItemsAndServerIds() throws Exception {
        Syncs heard = new Syncs();
        SyncHandler handler = SyncHandler.getHandler(heard, POISearchHandlerTest.context());
        // The favorites database is built with 3 and 7, and the reply below answers it with
        // generation 4 and db-id 7.
        SyncData favourites = new SyncData("favorites", 3, 7);
        favourites.addSyncItem(new SyncItem("c1"));
        handler.startRequest(new SyncParameters(new SyncData[] {favourites}));

        DataNode2 reply = new DataNode2("sync-places-reply");
        DataNode2 db = new DataNode2("sync-places-db-reply", reply);
        ResponseValues.putString(db, "name", "favorites");
        // Alongside the new generation, the reply writes db-id 7 and a count of 1, and holds a
        // single delete item.
        BinaryPacker.writePackedLong(db, "new-sync-generation", 4);
        BinaryPacker.writePackedLong(db, "db-id", 7);
        BinaryPacker.writePackedLong(db, "count", 1);
        // The delete item's id is written as the packed long 12, yet getId must return it as the
        // string "12".
        BinaryPacker.writePackedLong(new DataNode2("sync-delete-item", db), "id", 12);
        // sync-assign-item-id maps the client id c2 to the server id s2, which is read back
        // through getServerMappingID("c2").
        DataNode2 assign = new DataNode2("sync-assign-item-id", db);
        ResponseValues.putString(assign, "local-id", "c2");
        ResponseValues.putString(assign, "server-id", "s2");
        LicenseJobTest.reply(handler, "request", reply);

        SyncInformation info = ((SyncInformation[]) heard.events.elementAt(1))[0];
        assertEquals("favorites", info.getName());
        assertEquals(4, info.getGeneration());
        assertEquals(SyncItem.SYNC_DELETE, info.getSyncItem(0).getSyncType());
        assertEquals("12", info.getSyncItem(0).getId());
        assertEquals("s2", info.getServerMappingID("c2"));
        // This reply holds no error, so hasSyncFailed must be false.
        assertFalse(info.hasSyncFailed());
        assertEquals("complete", heard.events.elementAt(2));
        assertFalse(handler.isRequestInProgress());
    }

    @Test
    public void statusReplyGivesEachDatabaseGenerationAndEmptyNamesAreRejected() throws Exception {
        Syncs heard = new Syncs();
        SyncStatusHandler handler = SyncStatusHandler.getHandler(heard, POISearchHandlerTest.context());
        try {
            // An empty name array must throw IllegalArgumentException at startRequest, and the
            // same handler must still accept the next start.
            handler.startRequest(new SyncStatusParameters(new String[0]));
            fail("no database names");
        } catch (IllegalArgumentException expected) {
        }
        handler.startRequest(new SyncStatusParameters(new String[] {"recents", "favorites"}));

        DataNode2 reply = new DataNode2("sync-status-reply");
        // The reply holds two database entries: recents with generation 10 and favorites with 11
        // (10 + i). The information array keeps this order, so index 1 is favorites.
        for (int i = 0; i < 2; i++) {
            DataNode2 db = new DataNode2("sync-status-db-reply", reply);
            ResponseValues.putString(db, "name", i == 0 ? "recents" : "favorites");
            BinaryPacker.writePackedLong(db, "sync-generation", 10 + i);
        }
        // The status handler keeps its transaction in a field named syncRequest, not request.
        LicenseJobTest.reply(handler, "syncRequest", reply);

        SyncStatusInformation[] info = (SyncStatusInformation[]) heard.events.elementAt(1);
        assertEquals("favorites", info[1].getSyncName());
        assertEquals(11, info[1].getSyncGeneration());
        assertEquals("complete", heard.events.elementAt(2));
        assertFalse(handler.isRequestInProgress());
    }
}
