/*
 * Drives service jobs through UiEngine.dispatch with a command number, arguments and a recording
 * callback, then reaches by reflection the handler each job created. It answers that handler with
 * a reply tree built from DataNode2 through LicenseJobTest.reply, or fails or cancels it through
 * its TransactionListener. It then checks the statuses the callback heard and what AppSettings or
 * the favourite store kept. Heard records every status in order with its argument array at the
 * same index, so an assertion like "[4, 6, 1]" compares the whole sequence and data.get(i) reads
 * the arguments sent with status i. The hook before and after each test drops the engine singleton
 * and settings, so commands start from a fresh engine.
 */
package com.jalnetec.app.atlasbook.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalnetec.ab.auth.AuthParameters;
import com.jalnetec.ab.ers.ERSParameters;
import com.jalnetec.ab.license.LicenseJobTest;
import com.jalnetec.ab.license.LicenseParameters;
import com.jalnetec.ab.profile.ProfileParameters;
import com.jalnetec.ab.sync.SyncData;
import com.jalnetec.ab.sync.SyncHandler;
import com.jalnetec.ab.sync.SyncItem;
import com.jalnetec.app.atlasbook.core.data.FavoritePlaceStore;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.atlasbook.core.request.AdvancedPrefsRequest;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.ProfileResult;
import com.jalnetec.app.atlasbook.core.request.ServerMessageResult;
import com.jalnetec.app.atlasbook.core.request.ServerMessageStatusResult;
import com.jalnetec.app.atlasbook.core.request.SyncResponseHolder;
import com.jalnetec.app.atlasbook.search.ErsInformationReply;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.internal.data.SearchCodec;
import com.jalnetec.nb.internal.network.TransactionListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import sdk.BinaryPacker;
import sdk.DataNode2;
import sdk.LittleEndianLongs;
import sdk.ResponseValues;

/**
 * The service jobs as the app starts them: the engine command a screen or startup task dispatches
 * builds the ab handler; the request it hands on never reaches the network here (the connection
 * stops reading the template library assets/data/n1), so each handler is answered from a reply
 * built here, and the test checks what the app stores and tells its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsFromAppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void freshProcess() {
        ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
        AppSettings.clearInstance();
    }

    /** What a screen's callback hears: "status" and the data array. */
    static class Heard implements StatusCallback {
        /**
         * Statuses and their argument arrays are appended together, so both lists keep the same
         * length and index; the request code is not recorded.
         */
        final List<Object> events = new ArrayList<>();
        final List<Object[]> data = new ArrayList<>();
        public void handleStatus(int requestCode, int status, Object[] args) {
            events.add(status);
            data.add(args);
        }
        /**
         * Reads one argument of the most recent status; it throws IndexOutOfBoundsException if
         * nothing was heard yet.
         */
        Object last(int index) { return data.get(data.size() - 1)[index]; }
    }

    /**
     * Reads a field by name, walking from the object's class up through its superclasses, since
     * getDeclaredField sees only fields declared on one class. A name shadowed in a subclass
     * resolves to the subclass's field, and when no class has it the last NoSuchFieldException is
     * thrown.
     */
    static Object field(Object owner, String name) throws Exception {
        Class<?> c = owner.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
                if (c == null) throw e;
            }
        }
    }

    /**
     * Fails the named request field by calling its onFailure with no transaction and an
     * NBException carrying the given code.
     */
    static void failRequest(Object handler, String request, int code) throws Exception {
        ((TransactionListener) field(handler, request)).onFailure(null, new NBException(code));
    }

    @Test
    public void roadsideRequestFromTheScreenHandsTheContactBack() throws Exception {
        UiEngine engine = UiEngine.initialize(app);
        Heard screen = new Heard();
        // RoadsideAssistanceCallback.onResponse: code 1 (no location fix) sends without GPS.
        engine.dispatch(8058, new Object[] {1, null}, screen);
        // The handler is read from the controller after dispatch, and its request's parameters
        // show what would have been sent: the roadside type and a first detail without GPS.
        Object handler = field(engine.getRoadsideAssistanceController(), "handler");
        ERSParameters sent = (ERSParameters) field(field(handler, "request"), "parameters");
        assertEquals(ERSParameters.TYPE_VZ_RSA, sent.getType());
        assertNull(((ERSParameters.RoadsideDetail) sent.getRoadsideDetails().elementAt(0)).getGps());

        // The reply nests ers-contact under ers-reply, with the number in a phone child of the
        // contact.
        DataNode2 reply = new DataNode2("ers-reply");
        DataNode2 contact = new DataNode2("ers-contact", reply);
        ResponseValues.putString(contact, "name", "Roadside Help");
        ResponseValues.putString(new DataNode2("phone", contact), "number", "8005550100");
        LicenseJobTest.reply(handler, "request", reply);
        // A successful reply gives three statuses, and the second status carries the
        // ErsInformationReply as argument 1.
        assertEquals("[4, 6, 1]", screen.events.toString());
        assertEquals("8005550100", ((ErsInformationReply) screen.data.get(1)[1]).getInfo().getERSPhoneNumber());

        // The server's error code reaches the screen as an error result.
        engine.dispatch(8058, new Object[] {1, null}, screen);
        DataNode2 refused = new DataNode2("ers-reply");
        DataNode2 error = new DataNode2("error", refused);
        ResponseValues.putString(error, "code", "2004");
        ResponseValues.putString(error, "description", "no service");
        // The handler is fetched again after the second dispatch instead of reusing the one read
        // above.
        LicenseJobTest.reply(field(engine.getRoadsideAssistanceController(), "handler"), "request", refused);
        // Events accumulate across both requests, so index 4 is the second status of the second
        // round. Where success gave 6 the error gives 3, and argument 1 carries an ErrorResult
        // whose code is parsed from the string "2004".
        assertEquals("[4, 6, 1, 4, 3, 1]", screen.events.toString());
        assertEquals(2004, ((ErrorResult) screen.data.get(4)[1]).getException().getErrorCode());
    }

    /**
     * Adds one sync-places-db-reply under the reply with the set's name, new generation and count,
     * and a db-id of 9. It returns the node so a caller can hang items, such as a
     * sync-delete-item, under it.
     */
    static DataNode2 dbReply(DataNode2 reply, String name, long generation, long count) {
        DataNode2 db = new DataNode2("sync-places-db-reply", reply);
        ResponseValues.putString(db, "name", name);
        BinaryPacker.writePackedLong(db, "new-sync-generation", generation);
        BinaryPacker.writePackedLong(db, "db-id", 9);
        BinaryPacker.writePackedLong(db, "count", count);
        return db;
    }

    @Test
    public void favouritesSyncSendsTheUsersDeletionAndAppliesTheServers() throws Exception {
        UiEngine engine = UiEngine.initialize(app);
        FavoritePlaceStore store = engine.getChHelper().getFavoriteStore();
        Location location = new Location();
        location.updateLatLon(33.6, -117.7);
        // Two favourites are stored and marked synced under sync ids 11 and 12, each keyed by the
        // string of the row id that insert returned.
        for (String syncId : new String[] {"11", "12"}) {
            long id = store.insert(new SavedPlace(new Place("Cafe " + syncId, location)));
            store.markSynced("" + id, syncId);
        }
        store.deleteById(store.findIdBySyncItemId("11")); // the user deletes a synced favourite
        Heard menu = new Heard();
        // MainHandler / RecFavSyncTask: command 20024 with no arguments.
        engine.dispatch(20024, new Object[0], menu);
        Object status = field(engine.getFavoritesSyncController(), "statusHandler");
        DataNode2 statusReply = new DataNode2("sync-status-reply");
        DataNode2 db = new DataNode2("sync-status-db-reply", statusReply);
        ResponseValues.putString(db, "name", "favorites");
        BinaryPacker.writePackedLong(db, "sync-generation", 5);
        // The status reply names favorites at generation 5; the sync handler that the status
        // listener then holds is read below.
        LicenseJobTest.reply(status, "syncRequest", statusReply);

        // A newer generation on the server starts the sync of both sets, carrying the deletion.
        Object sync = field(field(status, "listener"), "syncHandler");
        // Element 1 of the request's syncData is the favourites set, and it carries exactly one
        // item: the delete of sync id 11.
        SyncData favourites = ((SyncData[]) field(field(sync, "request"), "syncData"))[1];
        assertEquals("favorites", favourites.getName());
        assertEquals(1, favourites.getSyncCount());
        assertEquals(SyncItem.SYNC_DELETE, favourites.getSyncItem(0).getSyncType());
        assertEquals("11", favourites.getSyncItem(0).getId());

        // Adding the server's places stops on the address format in the config fileset (data/n2).
        DataNode2 reply = new DataNode2("sync-places-reply");
        dbReply(reply, "recents", 2, 0);
        // The server's reply gives recents generation 2 and favourites generation 5, each with
        // count 0, and deletes sync id 12 from favourites.
        BinaryPacker.writePackedLong(new DataNode2("sync-delete-item", dbReply(reply, "favorites", 5, 0)), "id", 12);
        LicenseJobTest.reply(sync, "request", reply);

        // Both favourites are gone: 11 deleted by the user before the sync, and 12 by the server's
        // delete.
        assertEquals(0, store.queryAll().size());
        assertEquals(5, AppSettings.getInstance(app).getFavoriteLastGen());
        assertEquals(2, AppSettings.getInstance(app).getRecentLastGen());
        // The status before the last is 6, and its argument 1 is a SyncResponseHolder starting at
        // index 2 with no ids.
        assertEquals(6, menu.events.get(menu.events.size() - 2));
        SyncResponseHolder result = (SyncResponseHolder) menu.data.get(menu.data.size() - 2)[1];
        assertEquals(2, result.getStartIndex());
        assertEquals(0, result.getIds().length);
    }

    @Test
    public void placeInboxSyncUploadsDeletedMessagesAndKeepsTheServersGeneration() throws Exception {
        UiEngine engine = UiEngine.initialize(app);
        // Sync id 21 is queued as deleted before the inbox sync starts, so it must appear in the
        // upload below.
        AppSettings.getInstance(app).appendPlaceMsgDelete(new String[] {"21"}); // as PlaceMessageStore deletes
        Heard inbox = new Heard();
        // MainViewActivity / ShareMessageHandler: command 20022 with no arguments.
        engine.dispatch(20022, new Object[0], inbox);
        Object status = field(engine.getSyncStatusController(), "statusHandler");
        DataNode2 statusReply = new DataNode2("sync-status-reply");
        DataNode2 db = new DataNode2("sync-status-db-reply", statusReply);
        ResponseValues.putString(db, "name", "placeinbox");
        BinaryPacker.writePackedLong(db, "sync-generation", 3);
        LicenseJobTest.reply(status, "syncRequest", statusReply);

        Object sync = field(field(status, "listener"), "syncHandler");
        // Element 0 of the request's syncData is the place inbox set, carrying sync id 21.
        SyncData sent = ((SyncData[]) field(field(sync, "request"), "syncData"))[0];
        assertEquals("placeinbox", sent.getName());
        assertEquals("21", sent.getSyncItem(0).getId());
        DataNode2 reply = new DataNode2("sync-places-reply");
        // The reply keeps generation 3 and gives a count of 4, which the inbox callback receives
        // as argument 1 below.
        dbReply(reply, "placeinbox", 3, 4);
        LicenseJobTest.reply(sync, "request", reply);

        assertEquals(3, AppSettings.getInstance(app).getSyncLastGen());
        // After this sync the queued deletions read back as null.
        assertNull(AppSettings.getInstance(app).getPlaceMsgDeleted());
        assertEquals(6, inbox.events.get(inbox.events.size() - 2));
        assertEquals(4, inbox.data.get(inbox.data.size() - 2)[1]);
    }

    @Test
    public void cancelKeyStopsTheRunningInboxAndFavouritesSyncs() throws Exception {
        UiEngine engine = UiEngine.initialize(app);
        Heard inbox = new Heard();
        // Both syncs are started and their status requests answered, the inbox at generation 3 and
        // favourites at generation 5, so each has a sync handler to stop.
        engine.dispatch(20022, new Object[0], inbox);
        Object inboxStatus = field(engine.getSyncStatusController(), "statusHandler");
        DataNode2 inboxReply = new DataNode2("sync-status-reply");
        DataNode2 inboxDb = new DataNode2("sync-status-db-reply", inboxReply);
        ResponseValues.putString(inboxDb, "name", "placeinbox");
        BinaryPacker.writePackedLong(inboxDb, "sync-generation", 3);
        LicenseJobTest.reply(inboxStatus, "syncRequest", inboxReply);
        Heard menu = new Heard();
        engine.dispatch(20024, new Object[0], menu);
        Object favouritesStatus = field(engine.getFavoritesSyncController(), "statusHandler");
        DataNode2 favouritesReply = new DataNode2("sync-status-reply");
        DataNode2 favouritesDb = new DataNode2("sync-status-db-reply", favouritesReply);
        ResponseValues.putString(favouritesDb, "name", "favorites");
        BinaryPacker.writePackedLong(favouritesDb, "sync-generation", 5);
        LicenseJobTest.reply(favouritesStatus, "syncRequest", favouritesReply);

        // MainViewActivity's CancelRequestKeyListener: back on the sync dialog sends 20025, then 20023.
        engine.dispatch(20025, null, menu);
        engine.dispatch(20023, null, null);

        // Both sync handlers are idle afterwards, and each callback's last status is
        // STATUS_CANCELLED, although 20023 was dispatched with no callback of its own.
        assertFalse(((SyncHandler) field(field(inboxStatus, "listener"), "syncHandler")).isRequestInProgress());
        assertFalse(((SyncHandler) field(field(favouritesStatus, "listener"), "syncHandler")).isRequestInProgress());
        assertEquals(StatusCallback.STATUS_CANCELLED, inbox.events.get(inbox.events.size() - 1));
        assertEquals(StatusCallback.STATUS_CANCELLED, menu.events.get(menu.events.size() - 1));
    }

    @Test
    public void storedDataRequestCancelledByTheAppIsReportedCancelled() throws Exception {
        UiEngine engine = UiEngine.initialize(app);
        Heard store = new Heard();
        // 50041 stores the given byte arrays; the app's cancel runs the handler's cancelRequest.
        engine.dispatch(50041, new Object[] {"entry".getBytes()}, store);
        // The cancel is called on the engine's data store request directly rather than through a
        // dispatch, and the callback hears exactly two statuses.
        engine.getDataStoreRequest().cancelRequest();
        assertEquals("[4, 0]", store.events.toString());
    }

    @Test
    public void serverMessageStatusAndMessagesReachTheirCallers() throws Exception {
        UiEngine engine = UiEngine.initialize(app);
        ServerMessageController controller = engine.getServerMessageController();
        Heard task = new Heard();
        AdvancedPrefsRequest request = new AdvancedPrefsRequest();
        request.setTimestamp(900);
        // The same request object, with timestamp 900 and seen id m1, goes with both commands.
        request.setMessageIds(new String[] {"m1"});
        // ServerMessageDownloadTask: 5001 (with the seen ids) asks for the status, 5003 for the messages.
        engine.dispatch(5001, new Object[] {request}, task);
        // The status reply holds only an empty pending child, and the result below reports a
        // message pending.
        DataNode2 statusReply = new DataNode2("message-status-reply");
        new DataNode2("pending", statusReply);
        LicenseJobTest.reply(field(controller, "statusHandler"), "request", statusReply);

        engine.dispatch(5003, new Object[] {request}, task);
        DataNode2 reply = new DataNode2("message-reply");
        LittleEndianLongs.writeLong(reply, "ts", 950);
        DataNode2 message = new DataNode2("message", reply);
        ResponseValues.putString(message, "id", "m2");
        ResponseValues.putString(message, "title", "News");
        ResponseValues.putString(message, "type", "motd");
        // The message handler is answered through its fetcher field, not a field named request;
        // the reply carries timestamp 950 and one message with id m2.
        LicenseJobTest.reply(field(controller, "messageHandler"), "fetcher", reply);

        // Each of the two commands yields three statuses, with the status result at data index 1
        // and the messages at index 4.
        assertEquals("[4, 6, 1, 4, 6, 1]", task.events.toString());
        assertTrue(((ServerMessageStatusResult) task.data.get(1)[1]).getResult().isMessageIsPending());
        assertEquals(950, ((ServerMessageResult) task.data.get(4)[1]).getMessages().getTimestamp());
        assertEquals("m2", ((ServerMessageResult) task.data.get(4)[1]).getMessages().getMessage(0).getID());
    }

    /**
     * Wraps the type and value in one String array, so the command receives the pair as its single
     * argument.
     */
    static Object[] privacy(String type, String value) {
        return new Object[] {new String[] {type, value}};
    }

    @Test
    public void privacyIsFetchedOnceAndSetAndShareTrafficErrorsReachTheSetting() throws Exception {
        UiEngine engine = UiEngine.initialize(app);
        PrivacySettingController controller = engine.getPrivacySettingController();
        Heard startup = new Heard();
        // PrivacySettingTask: {"1", null} reads the server's value.
        engine.dispatch(50032, privacy("1", null), startup);
        DataNode2 reply = new DataNode2("profile-reply");
        // The reply's get-value element holds the pair privacy=deny, encoded by
        // SearchCodec.pairToElement.
        new DataNode2("get-value", reply).addChild(SearchCodec.pairToElement(new Pair("privacy", "deny")));
        LicenseJobTest.reply(field(controller, "profileHandler"), "request", reply);
        assertEquals("[4, 6, 1]", startup.events.toString());
        Pair got = (Pair) ((ProfileResult) startup.data.get(1)[1]).getInformation().getGetValues().elementAt(0);
        assertEquals("deny", got.getValue());

        // A later screen is answered from the kept reply, without a new request.
        Heard later = new Heard();
        engine.dispatch(50032, privacy("1", null), later);
        assertEquals("[6]", later.events.toString());
        // After the kept reply is used, the controller's profile handler field is null.
        assertNull(field(controller, "profileHandler"));

        // The privacy menu's choice (SettingCheckRunnable, 50031) is sent as the server's word.
        engine.dispatch(50031, privacy("2", "PRIVACY_VALUE_ALLOW"), later);
        // The set request leaves a new profile handler whose parameters carry the pair with the
        // value "allow" for PRIVACY_VALUE_ALLOW.
        ProfileParameters set = (ProfileParameters) field(field(field(controller, "profileHandler"), "request"),
                "profileParameters");
        assertEquals("allow", ((Pair) set.getSetValues().elementAt(0)).getValue());

        // ShareTrafficSetting (50001): an error code in the server's answer reaches the setting as an error.
        Heard traffic = new Heard();
        engine.dispatch(50001, new Object[] {"deny"}, traffic);
        DataNode2 refused = new DataNode2("profile-reply");
        ResponseValues.putString(new DataNode2("error-msg", refused), "code", "2008");
        // This reply goes to the analytics logger's profile handler, not the privacy controller's;
        // its error-msg child holds code 2008.
        LicenseJobTest.reply(field(engine.getAnalyticsLogger(), "profileHandler"), "request", refused);
        assertEquals("[4, 3, 1]", traffic.events.toString());
        // Here the NBException itself is argument 0 of the second status, unlike the ErrorResult
        // at argument 1 in the other jobs.
        assertEquals(2008, ((NBException) traffic.data.get(1)[0]).getErrorCode());
    }

    @Test
    public void aTimedOutPrivacyCheckReportsTheTimeoutToTheNextScreenOnly() throws Exception {
        UiEngine engine = UiEngine.initialize(app);
        PrivacySettingController controller = engine.getPrivacySettingController();
        Heard startup = new Heard();
        engine.dispatch(50032, privacy("1", null), startup);
        ((TransactionListener) field(controller, "profileHandler")).onCancel(null);
        // Cancelling the pending profile request stands for the timeout; the startup callback
        // hears two statuses.
        assertEquals("[4, 5]", startup.events.toString());

        // A later screen asks again: it hears the timeout as an error, the first screen hears nothing more.
        Heard later = new Heard();
        engine.dispatch(50032, privacy("1", null), later);
        // The later callback hears a single status with an ErrorResult at argument 0 carrying
        // NE_REQUEST_TIMEDOUT, while the startup callback's list stays as it was.
        assertEquals("[3]", later.events.toString());
        assertEquals(NBException.NE_REQUEST_TIMEDOUT, ((ErrorResult) later.last(0)).getException().getErrorCode());
        assertEquals("[4, 5]", startup.events.toString());
    }

    @Test
    public void signInStoresTheLicenceTextsForTheAccountScreenAndReportsErrors() throws Exception {
        UiEngine engine = UiEngine.initialize(app);
        Heard account = new Heard();
        // LanguageSetting / MyAccountActivity: command 60002 with no arguments.
        engine.dispatch(60002, null, account);
        Object handler = field(engine.getAuthRequestHelper(), "authHandler");
        // The auth reply has status-code 0 and a client-stored-message at timestamp 1234 whose
        // formatted text holds a link with text and href.
        DataNode2 reply = new DataNode2("auth-reply");
        LittleEndianLongs.writeLong(reply, "status-code", 0);
        DataNode2 stored = new DataNode2("client-stored-message", reply);
        LittleEndianLongs.writeLong(stored, "ts", 1234);
        DataNode2 text = new DataNode2("formatted-text", stored);
        DataNode2 link = new DataNode2("link", text);
        ResponseValues.putString(link, "text", "Terms");
        ResponseValues.putString(link, "href", "terms.html");
        LicenseJobTest.reply(handler, "task", reply);

        assertEquals("[4, 6, 1]", account.events.toString());
        assertEquals(1234, AppSettings.getInstance(app).getLicenseTimestamp());
        // The stored licence tokens list the link's text first and its href second.
        String[] tokens = AppSettings.getInstance(app).getLicenseTokens();
        assertEquals("Terms", tokens[0]);
        assertEquals("terms.html", tokens[1]);

        // The next sign-in asks only for licence texts newer than the stored ones.
        engine.dispatch(60002, null, account);
        // The same handler object serves the second dispatch; its new task's parameters carry the
        // stored timestamp 1234.
        assertEquals(1234, ((AuthParameters) field(field(handler, "task"), "params")).getWantLicenseMessageTs());
        failRequest(handler, "task", 2001);
        // Index 4 is the second status of the second sign-in: 3, where the first round had 6. The
        // last arguments hold the ErrorResult with code 2001.
        assertEquals(3, account.events.get(4));
        assertEquals(2001, ((ErrorResult) account.last(1)).getException().getErrorCode());
    }

    @Test
    public void licenceRefusalsReachTheirScreensAndNothingIsGranted() throws Exception {
        UiEngine engine = UiEngine.initialize(app);
        PurchaseAuthListener purchase = engine.getPurchaseAuthListener();
        Heard bundles = new Heard();
        // BundlePriceListActivity.validatePromotion: bundle name, bundle type and the promo code typed.
        engine.dispatch(70003, new Object[] {"navbundle", "t", "PROMO1"}, bundles);
        Object licence = field(purchase, "licenseHandler");
        // The promotion check is sent as a licence validate action.
        assertEquals(LicenseParameters.ACTION_VALIDATE,
                ((LicenseParameters) field(field(licence, "request"), "parameters")).getAction());
        DataNode2 refused = new DataNode2("license-reply");
        ResponseValues.putString(new DataNode2("license-error", refused), "code", LicenseParameters.ERROR_LIC_EXPIRED);
        // With a license-error child carrying the expired code, the bundle screen hears two
        // statuses and no third.
        LicenseJobTest.reply(licence, "request", refused);
        assertEquals("[4, 3]", bundles.events.toString());
        assertEquals("", AppSettings.getInstance(app).getLicenseKey());

        // PurchaseMessageTask (70012): a failed check is reported, and the next check asks again.
        Heard startup = new Heard();
        engine.dispatch(70012, new Object[] {null, Boolean.TRUE}, startup);
        // The first key that handlerListeners yields by iteration is taken as the handler this
        // command started, and its task is failed with code 2000.
        Object first = ((java.util.Map) field(purchase, "handlerListeners")).keySet().iterator().next();
        failRequest(first, "task", 2000);
        assertEquals("[4, 3]", startup.events.toString());
        // A second check after the failure starts afresh: its first status is 4, and the handler
        // now in the map is a different object with a request in progress.
        engine.dispatch(70012, new Object[] {null, Boolean.TRUE}, startup);
        assertEquals(4, startup.events.get(2));
        Object second = ((java.util.Map) field(purchase, "handlerListeners")).keySet().iterator().next();
        assertFalse(second == first);
        assertTrue(((com.jalnetec.nb.NBHandler) second).isRequestInProgress());
    }
}
