/*
 * Posts, updates and cancels the app's notices through the system NotificationManager, always from
 * the application context so that registrations outlive any one screen. Every download call ends
 * in updateNotification, which rebuilds the whole notice from the kept status, percentage and
 * paused flag on each change. setServiceRunning binds the navigation service with one reused
 * connection, and clearAll undoes everything at exit: it cancels all notices, unregisters the
 * download action receiver and unbinds. The bound flag and the last built download notice are
 * shared with the connection and the receiver.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalnetec.app.atlasbook.core.service.NavService;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.DROIDRAZR;
import com.alvedor.DROIDRAZR.R;

/**
 * Owns the app's status bar notifications: the place message (SMS) notice, the ECM city data
 * download notice, the "return to" notices shown while tracking or following runs behind another
 * app, and the foreground notification of the navigation service.
 */
public class NotificationController {
    /**
     * Resource ids double as notification ids; being ids of different string resources, they never
     * collide.
     */
    private static final int SMS_ID = R.string.IDS_NEW_MESSAGE;
    private static final int ECM_ID = R.string.IDS_DOWNLOADING_CITY_DATA;
    private static final int RETURN_ID = R.string.IDS_RETURN_TO_PRODNAME;

    private final UiEngine engine;
    // Read by NotificationServiceConnection and EcmDownloadReceiver.
    boolean bound;
    Notification notification;
    private NotificationServiceConnection connection;
    private EcmDownloadReceiver ecmReceiver;
    private boolean serviceRunning;
    private int downloadStatus;
    /**
     * -1 means no known percentage, so the download notice is built without a progress bar.
     */
    private int downloadPercent = -1;
    private boolean downloadPaused;
    /**
     * Kept so restore can post the same sender again.
     */
    private String[] lastMessage;

    NotificationController(UiEngine engine) {
        this.engine = engine;
    }

    private Context getContext() {
        // The application context is used so the registered receiver and the service binding are
        // not tied to an activity that may be destroyed.
        return this.engine.getContext().getApplicationContext();
    }

    private NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private PendingIntent launchIntent(Context context) {
        Intent intent = new Intent(context, DROIDRAZR.class);
        // NEW_TASK is needed to start an activity from a notice; SINGLE_TOP brings back a running
        // top instance instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notice share one pending intent
        // whose extras are replaced each time.
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Shows the place message notice; items are the sender, the time and the size of the message.
     * Tapping it sends the app-to-app SMS broadcast, which clears the notice and opens the inbox.
     */
    public void showPlaceMessage(String[] items, int index) {
        this.lastMessage = items;
        Context context = getContext();
        // The unread count rides in the broadcast, so the receiver sees the value from posting
        // time.
        int unread = AppSettings.getInstance(context).getUnreadSmsCount();
        Intent intent = new Intent("com.nim.navbuilder.internal.sms");
        // setPackage keeps the broadcast inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("sms_count_startupscreen", unread);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Missing or short items give empty text: with three items, index 0 shows items[0] while
        // index 3 shows "".
        String sender = (items != null && items.length > index) ? items[index] : "";
        Notification n = new Notification.Builder(context)
                .setSmallIcon(R.drawable.msg_notify)
                .setContentTitle(context.getString(R.string.IDS_NEW_MESSAGE))
                .setContentText(sender)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build();
        getManager(context).notify(SMS_ID, n);
    }

    /**
     * Shows the notice again after a reboot, while unread messages remain.
     */
    public void restore() {
        // If no message was shown since the controller was made, lastMessage is null and the
        // notice appears with empty text.
        showPlaceMessage(this.lastMessage, 0);
    }

    public void clearSms(Context context) {
        getManager(context).cancel(SMS_ID);
    }

    public void clearNotifications(Context context) {
        // cancel(id) matches only notices posted with no tag, so tagged return notices from
        // showNotification stay until cancelNotification.
        getManager(context).cancel(SMS_ID);
        getManager(context).cancel(RETURN_ID);
    }

    /**
     * Removes every notice of the app and stops listening for the download action; used at exit.
     */
    public void clearAll() {
        Context context = getContext();
        // cancelAll removes every notice this app posted, tagged ones included.
        getManager(context).cancelAll();
        this.notification = null;
        if (this.ecmReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered; that case is only logged.
                context.unregisterReceiver(this.ecmReceiver);
            } catch (IllegalArgumentException e) {
                Logger.error(this, "ecm receiver not registered");
            }
            this.ecmReceiver = null;
        }
        if (this.bound && this.connection != null) {
            context.unbindService(this.connection);
        }
        // Both flags are reset so a later setServiceRunning(true) binds again instead of returning
        // early.
        this.bound = false;
        this.serviceRunning = false;
    }

    /**
     * A download started by the user: status 1 (running) at the given percentage.
     */
    public void startDownloadRequest(int percentage) {
        updateDownload(1, percentage, false);
    }

    /**
     * A download left for later (status, error or day given by the data controller).
     */
    public void startScheduledDownload(int status, int code, boolean runOnce) {
        // A percentage of -1 keeps the last known value; runOnce becomes the paused flag.
        updateDownload(status, -1, runOnce);
    }

    public void updateDownload(int percentage) {
        // Status and paused flag stay as they were; only the bar moves.
        this.downloadPercent = percentage;
        updateNotification();
    }

    public void updateDownload(int status, int percentage, boolean paused) {
        this.downloadStatus = status;
        // A negative percentage leaves the previous one, so status-only updates keep the bar in
        // place.
        if (percentage >= 0) {
            this.downloadPercent = percentage;
        }
        this.downloadPaused = paused;
        updateNotification();
    }

    /**
     * Redraws the ECM download notice; its action broadcast pauses or resumes the download.
     */
    public void updateNotification() {
        Context context = getContext();
        // Status 0 with no pause means nothing to show; a paused download keeps its notice
        // whatever its status.
        if (this.downloadStatus == 0 && !this.downloadPaused) {
            getManager(context).cancel(ECM_ID);
            this.notification = null;
            return;
        }
        // The receiver is registered once, with the first shown notice, and stays until clearAll.
        if (this.ecmReceiver == null) {
            this.ecmReceiver = new EcmDownloadReceiver(this);
            context.registerReceiver(this.ecmReceiver, new IntentFilter("com.nim.internal.ecmaction"));
        }
        Intent action = new Intent("com.nim.internal.ecmaction");
        action.setPackage(context.getPackageName());
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, action,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A paused notice is not ongoing, so the user can swipe it away; a running one cannot be
        // dismissed.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(context.getString(R.string.IDS_DOWNLOADING_CITY_DATA))
                .setContentIntent(launchIntent(context))
                .setOngoing(!this.downloadPaused)
                .addAction(R.drawable.ecm_notification_button_bg, context.getString(R.string.IDS_DOWNLOAD), pending);
        if (this.downloadPercent >= 0) {
            // A maximum of 100 makes the value a percentage: 42 draws the bar 42% full.
            builder.setProgress(100, this.downloadPercent, false);
        }
        this.notification = builder.build();
        // Posting under the same id replaces the previous download notice.
        getManager(context).notify(ECM_ID, this.notification);
    }

    /**
     * The "return to" notice for tracking or following while another app is in front; the tag
     * tells the two apart.
     */
    public void showNotification(Context context, String tag) {
        // Each tag under RETURN_ID is a separate notice, so tracking and following can show at
        // once; a repeated tag replaces its own notice.
        getManager(context).notify(tag, RETURN_ID, buildNotification());
    }

    public void cancelNotification(Context context, String tag) {
        // Only the tag used to show the notice removes it.
        getManager(context).cancel(tag, RETURN_ID);
    }

    /**
     * The notice that brings the app back to the front; also the navigation service's foreground
     * notification.
     */
    public Notification buildNotification() {
        Context context = getContext();
        // A fresh notice on each call; being ongoing, it stays until cancelled in code.
        return new Notification.Builder(context)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(context.getString(R.string.IDS_RETURN_TO_PRODNAME))
                .setContentIntent(launchIntent(context))
                .setOngoing(true)
                .build();
    }

    /**
     * Binds the navigation service while it must run, and unbinds it otherwise.
     */
    public void setServiceRunning(boolean running) {
        // Repeated calls with the same value do nothing, so a start never binds twice.
        if (this.serviceRunning == running) {
            return;
        }
        this.serviceRunning = running;
        Context context = getContext();
        if (running) {
            if (this.connection == null) {
                // The connection is made once and reused for every bind.
                this.connection = new NotificationServiceConnection(this);
            }
            // bound holds bindService's result; when binding fails it stays false and the stop
            // branch skips unbindService.
            this.bound = context.bindService(new Intent(context, NavService.class), this.connection,
                    Context.BIND_AUTO_CREATE);
        } else if (this.bound && this.connection != null) {
            this.bound = false;
            context.unbindService(this.connection);
        }
    }

    /**
     * Error codes of a failed city data download.
     */
    public static class NotificatonDownloadFailReceiver {
        /**
         * A download that fails for want of room to store the cities.
         */
        public static int getNeedsCitiesErrorCode() {
            // The error code a failed download's error is compared against.
            return NBException.NE_IO_EXCEPTION_ERROR;
        }
    }
}
