package com.jalnetec.app.atlasbook.core.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alvedor.DROIDRAZR.R;
import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The manifest's receivers, reached by broadcasts as the system sends them. */
@RunWith(RobolectricTestRunner.class)
public class CoreReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void freshProcess() {
        ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
        AppSettings.clearInstance();
        AppStateHolder.commonUiCache.clear();
    }

    @Test
    public void bootRestoresThePlaceMessageNoticeOnlyWithUnreadMessages() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(R.string.IDS_NEW_MESSAGE));

        UiEngine.initialize(app);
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
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ("com.nim.internal.sms_receiver".equals(i.getAction())) handedOn = i;
        assertNotNull(handedOn);
        assertEquals(app.getPackageName(), handedOn.getPackage());
        assertEquals("//VZWVNAV:abc", handedOn.getStringExtra("smsbody"));
    }

    @Test
    public void tappingTheSmsNoticeClearsUnreadAndStartsTheLauncherWithTheCount() {
        UiEngine.initialize(app);
        AppSettings.getInstance(app).setUnreadSmsCounts(3, 1);
        app.sendBroadcast(new Intent("com.nim.navbuilder.internal.sms").setPackage(app.getPackageName())
                .putExtra("sms_count_startupscreen", 3));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alvedor.DROIDRAZR.DROIDRAZR", started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("sms_start_startupscreen", false));
        assertEquals(3, started.getIntExtra("sms_count_startupscreen", 0));
        assertEquals(0, AppSettings.getInstance(app).getUnreadSmsCount());
    }

    @Test
    public void networkChangeWithoutConnectionStartsTheCityDataController() {
        UiEngine engine = UiEngine.initialize(app);
        assertEquals(false, engine.getNavigationState().isTrafficEnabled());
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engine.getNavigationState().isTrafficEnabled());
    }
}
