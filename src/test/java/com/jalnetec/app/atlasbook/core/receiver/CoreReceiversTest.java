/*
 * Sends the broadcasts the system or the app itself would send and checks what the manifest's
 * receivers do with them. These are the new-message notice restored after boot, a received SMS
 * passed on inside the package, and the launcher started from notice and ticker taps. They also
 * cover traffic turned on after a network change, a roaming prompt shown once per entry into
 * roaming, and a download notice's action receiver. Every broadcast is followed by idling the main
 * looper, because delivery is queued there and no receiver runs until it does. The engine,
 * settings and UI cache are cleared before and after each test.
 */
package com.jalnetec.app.atlasbook.core.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alvedor.DROIDRAZR.R;
import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.NotificationController;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.roaming.RoamingPromptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The manifest's receivers, reached by broadcasts as the system sends them. */
@RunWith(RobolectricTestRunner.class)
public class CoreReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void freshProcess() {
        // The three resets together stand for a process restart; leaving any one in place would
        // let an earlier test's engine or cached UI answer the next test's broadcasts.
        ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
        AppSettings.clearInstance();
        AppStateHolder.commonUiCache.clear();
    }

    @Test
    public void bootRestoresThePlaceMessageNoticeOnlyWithUnreadMessages() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first boot broadcast runs with no engine initialized and no unread count, so no
        // notice may be posted under the IDS_NEW_MESSAGE id.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(R.string.IDS_NEW_MESSAGE));

        UiEngine.initialize(app);
        // An unread count of 2 (second count 0) is what makes the second boot restore the notice;
        // the test sets both counts back to zero before it ends.
        AppSettings.getInstance(app).setUnreadSmsCounts(2, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(nm).getNotification(R.string.IDS_NEW_MESSAGE));
        AppSettings.getInstance(app).setUnreadSmsCounts(0, 0);
    }

    @Test
    public void incomingPlaceSmsIsHandedOnAsTheInternalSmsBroadcast() {
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("parameters", "//VZWVNAV:abc"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent handedOn = null;
        // The loop keeps the last broadcast with the internal action, so if the receiver sent it
        // twice the later one is the one checked.
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ("com.nim.internal.sms_receiver".equals(i.getAction())) handedOn = i;
        assertNotNull(handedOn);
        // The handed-on intent is limited to the app's own package, and the SMS body travels
        // unchanged under the smsbody key.
        assertEquals(app.getPackageName(), handedOn.getPackage());
        assertEquals("//VZWVNAV:abc", handedOn.getStringExtra("smsbody"));
    }

    @Test
    public void tappingTheSmsNoticeClearsUnreadAndStartsTheLauncherWithTheCount() {
        UiEngine.initialize(app);
        // Counts 3 and 1 are set beforehand so the test can see the receiver clear them: after the
        // broadcast getUnreadSmsCount reads 0.
        AppSettings.getInstance(app).setUnreadSmsCounts(3, 1);
        app.sendBroadcast(new Intent("com.nim.navbuilder.internal.sms").setPackage(app.getPackageName())
                .putExtra("sms_count_startupscreen", 3));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // once and an empty queue returns null.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alvedor.DROIDRAZR.DROIDRAZR", started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("sms_start_startupscreen", false));
        assertEquals(3, started.getIntExtra("sms_count_startupscreen", 0));
        assertEquals(0, AppSettings.getInstance(app).getUnreadSmsCount());
    }

    @Test
    public void networkChangeWithoutConnectionStartsTheCityDataController() {
        UiEngine engine = UiEngine.initialize(app);
        // A new engine starts with traffic off; a connectivity broadcast carrying no network info
        // is enough to turn it on.
        assertEquals(false, engine.getNavigationState().isTrafficEnabled());
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engine.getNavigationState().isTrafficEnabled());
    }

    @Test
    public void tickerTapBringsTheLauncherToFrontInANewTask() {
        // An explicit component intent reaches TickerReceiver alone, whatever actions other
        // receivers filter for.
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, TickerReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alvedor.DROIDRAZR.DROIDRAZR", started.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        // NEW_TASK is required because the start comes from a receiver's context rather than from
        // an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Builds a connected mobile NetworkInfo, sets its roaming flag by reflection and sends it in a
     * connectivity broadcast. It then idles the main looper so the receiver has run before the
     * caller checks anything.
     */
    static void connectivityChange(Application app, boolean roaming) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.callInstanceMethod(info, "setRoaming", ClassParameter.from(boolean.class, roaming));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goingIntoRoamingPromptsOnceAndWaitsWhileNavigating() {
        UiEngine engine = UiEngine.initialize(app);
        engine.getDeviceMonitorEngine().start(); // as StartupScreen does
        connectivityChange(app, true);
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(RoamingPromptionActivity.class.getName(), prompt.getComponent().getClassName());
        assertTrue((prompt.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Entering roaming both starts the prompt as a new task and sets the monitor's mocked
        // flag; leaving roaming clears that flag again.
        assertTrue(engine.getDeviceMonitorEngine().isMocked());
        connectivityChange(app, true); // still roaming: no second prompt
        // A second roaming broadcast while still roaming starts nothing, so the prompt appears
        // once per entry into roaming, not once per broadcast.
        assertNull(shadowOf(app).getNextStartedActivity());

        connectivityChange(app, false);
        assertFalse(engine.getDeviceMonitorEngine().isMocked());
        // With simulation active, a new entry into roaming holds its prompt back; only after
        // setSimulationActive(false) does the held prompt start, which is why it is read after
        // that call.
        engine.getNavigationState().setSimulationActive(true);
        connectivityChange(app, true);
        assertNull(shadowOf(app).getNextStartedActivity());
        engine.getNavigationState().setSimulationActive(false); // the prompt waited for the end
        assertEquals(RoamingPromptionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The monitor started at the top is stopped so it does not keep listening after the test.
        engine.getDeviceMonitorEngine().stop();
    }

    @Test
    public void downloadNoticeActionIsBroadcastToTheEcmReceiverUntilNoticesAreCleared() {
        NotificationController notices = UiEngine.initialize(app).getNotificationController();
        // A download request for 40 posts the downloading notice whose first action is checked
        // below.
        notices.startDownloadRequest(40);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent action = shadowOf(nm).getNotification(R.string.IDS_DOWNLOADING_CITY_DATA).actions[0].actionIntent;
        // The action is a broadcast rather than an activity start, so its saved intent is resolved
        // against the receivers registered at that moment.
        assertTrue(shadowOf(action).isBroadcastIntent());
        Intent sent = shadowOf(action).getSavedIntent();
        // Its receiver asks the city download status next, which needs data/n2 (EnhancedDataController.ensureDataManager).
        assertEquals("EcmDownloadReceiver", shadowOf(app).getReceiversForIntent(sent).get(0).getClass().getSimpleName());
        // clearAll also unregisters that receiver: afterwards no receiver answers the same saved
        // intent.
        notices.clearAll();
        assertTrue(shadowOf(app).getReceiversForIntent(sent).isEmpty());
    }
}
