/*
 * Routes broadcasts from other components into the app's activities, choosing one path by action.
 * An SMS-notification action opens a message screen or the launcher activity. An internal SMS
 * action passes the text to the engine. Other broadcasts go to a roaming prompt, an app2app URL
 * handler or the launcher activity. The branches are tested in order, so the roaming check wins
 * over an extras "context" payload whenever both hold.
 */
package com.jalnetec.app.atlasbook.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.roaming.RoamingPromptionActivity;
import com.jalnetec.app.atlasbook.share.MsgBoxActivity;
import com.jalnetec.app.atlasbook.share.PlaceMsgShareActivity;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

public class App2appReceiver extends BroadcastReceiver {

    /**
     * Chooses the screen from the unread count: 100 or more opens MsgBoxActivity as the inbox with
     * type 0, while a count of 5 opens PlaceMsgShareActivity with "sync_new_message" set. NEW_TASK
     * is added in both cases because the intent is started from a non-activity context.
     */
    private Intent buildIntent(Context context, int unreadCount) {
        Intent intent = new Intent();
        if (unreadCount >= 100.0) {
            intent.setClass(context, MsgBoxActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("box_title", context.getString(R.string.IDS_INBOX));
            intent.putExtra("type", 0);
        } else {
            intent.setClass(context, PlaceMsgShareActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("sync_new_message", true);
        }
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent activityIntent;

        if (intent.getAction().equalsIgnoreCase("com.nim.navbuilder.internal.sms")) {
            int unreadCount = intent.getIntExtra("sms_count_startupscreen", 0);
            activityIntent = new Intent();

            // Unread counts are zeroed and the SMS notification is cleared before either screen
            // opens, so the count read above is the only copy passed on.
            AppSettings.getInstance(context).setUnreadSmsCounts(0, 0);
            UiEngine.initialize(context).getNotificationController().clearSms(context);
            // With the main view running, the engine's application context starts the chosen
            // screen directly. Otherwise the launcher activity, named as the package name plus
            // ".DROIDRAZR", is started with the startup flag and the count as extras.
            if (UiUtilities.isMainViewRunning(context)) {
                Context appContext = UiEngine.getInstance().getContext().getApplicationContext();
                appContext.startActivity(buildIntent(context, unreadCount));
            } else { // launch screen
                String activityName = context.getPackageName().concat(".").concat(
                        "DROIDRAZR");
                activityIntent.setClassName(context, activityName);
                activityIntent.putExtra("sms_start_startupscreen", true);
                activityIntent.putExtra("sms_count_startupscreen", unreadCount);
                activityIntent.addCategory("android.intent.category.LAUNCHER");
                activityIntent.setAction("android.intent.action.MAIN");
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // SINGLE_TOP keeps an instance already at the top of the task from being
                // duplicated.
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(activityIntent);
            }
        } else if (intent.getAction().equalsIgnoreCase("com.nim.internal.sms_receiver")) { // internal sms broadcast, process it
            String body = intent.getStringExtra("smsbody");
            // With no context listeners registered, the trimmed text is dispatched to the engine
            // as event 10016; otherwise the device monitor hands it to the listeners directly.
            if (UiEngine.initialize(context.getApplicationContext()).getDeviceMonitorEngine().getContextListeners().isEmpty()) {
                UiEngine.getInstance().dispatch(10016, new Object[] { body.trim() }, null);
            } else {
                UiEngine.getInstance().getDeviceMonitorEngine().dispatchContextEvent(context, body.trim());
            }
        } else if ((AppSettings.getInstance((context.getApplicationContext())).getRoamingSetting()).equals("0")
                && UiEngine.initialize(context.getApplicationContext()).getPal().isRoaming()) {
            Logger.c(this, "start roaming activity");
            Context subContext = context.getApplicationContext();
            Intent NavIntent = new Intent(subContext, RoamingPromptionActivity.class);
            NavIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NavIntent.putExtra("app2app_start_startupscreen", true);
            // The incoming broadcast's extras are copied onto the prompt intent so the roaming
            // prompt receives them along with its startup flag.
            NavIntent.putExtras(intent);
            subContext.startActivity(NavIntent);

        } else if ((intent.getExtras() != null) && (intent.getExtras().getString("context") != null)) {
            String context_string = intent.getExtras().getString("context");
            Logger.c(this, "app2app command: " + context_string);

            boolean[] mCommandStatus = null;
            mCommandStatus = intent.getBooleanArrayExtra("showChecked");

            if (context_string != null) {
                // The "context" string is handed to the App2AppManager as a URL.
                UiEngine.initialize(context).getApp2AppManager().handleUrl(context_string);
            }
        } else {
            Logger.c(this, "start startup activity");
            Context subContext = context.getApplicationContext();
            String activityName = subContext.getPackageName().concat(".").concat("DROIDRAZR");
            activityIntent = new Intent();
            activityIntent.setClassName(subContext, activityName);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Fallback for every other broadcast: starts the launcher activity with the
            // broadcast's extras copied over.
            activityIntent.putExtras(intent);
            subContext.startActivity(activityIntent);
        }
    }
}
