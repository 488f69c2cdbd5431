/*
 * Base Android location provider that gets fixes from a PDE through a worker thread that the
 * subclass creates. Each public request (one-shot fix, tracking, stop) becomes a Message with code
 * 0, 1 or 2, posted to a handler bound to that thread's looper. So init must have run before any
 * request, status or retry call. The provider holds the PDE state, retry count, satellite count
 * and last fix, which the protected setters, retryLogin and sendStartMessage let the subclass and
 * thread drive. copyLocation and toGpsPositionData turn Android locations into the library's
 * types.
 */
package com.jalnetec.app.atlasbook.core.gps;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.jalnetec.app.atlasbook.core.MapConfigLoader;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.location.DeviceQuirks;
import com.jalnetec.app.atlasbook.core.location.ValueListener;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.pal.android.gps.PlaceRecord;
import com.jalnetec.pal.gps.IGPSLocationListener;
import com.jalnetec.pal.gps.IGPSLocationProvider;
import com.jalnetec.pal.location.NBLocation;

import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

public abstract class PdeLocationProvider implements IGPSLocationProvider {
    /**
     * Handler message codes: retryLogin posts CODE_ZERO to log in again, sendStartMessage and
     * requests made in the READY state post CODE_ONE, and stopLocationFix posts CODE_TWO.
     */
    private static final int CODE_ZERO = 0;
    private static final int CODE_ONE = 1;
    private static final int CODE_TWO = 2;

    private static final int FAST_INTERVAL_MS = 1000;
    private static final int ACCURATE_INTERVAL_MS = 2 * 60 * 1000;

    public static final String ENABLE_SUPL_KEY = "enableSUPL";
    /**
     * Seconds between the Unix and GPS epochs; Unix milliseconds become GPS seconds as ms / 1000 -
     * offset, so 315964801000 ms gives 1.
     */
    private static final long GPS_EPOCH_OFFSET = 315964800L;

    public final static int STATUS_NOT_AVAILABLE = 3;

    protected boolean enabled = true;
    protected int satelliteCount = 0;
    NBLocation lastLocation;
    boolean fixInProgress = false;
    IGPSLocationListener locationListener;
    private int retryCount = 0;
    /**
     * With retryCount starting at 0, retryLogin re-posts the login twice before it reports
     * failure.
     */
    private final int maxRetries = 2;

    /**
     * Starts as REQUEST_NEEDED, and destroy resets it to that, so requests post CODE_ZERO until
     * the state is set to READY.
     */
    private ProviderState pdeState = ProviderState.REQUEST_NEEDED;
    private final long timeoutMs = 30 * 1000; // how long to wait for the PDE
                                              // before giving up
    protected boolean mockLocation = false;
    boolean gpsWarm = false;
    PdeRequestThread pdeThread;
    InetAddress serverAddress = null;

    Timer timer;
    TimerTask timeoutTask;

    protected Context context;

    private ConnectivityManager connectivityManager;
    protected final ValueListener errorHandler;

    public PdeLocationProvider(Context context, ValueListener errorHandler) {
        this.context = context;
        this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.errorHandler = errorHandler;
        Logger.info(this, "create");
    }

    /**
     * Only accuracy is flagged: valid becomes 128 when the location has accuracy and stays 0
     * otherwise, even when altitude, heading, speed or time were filled in.
     */
    GPSPositionData toGpsPositionData(
            android.location.Location location) {
        GPSPositionData replyData = new GPSPositionData();
        int valid = 0;
        replyData.setLatitude(location.getLatitude());
        replyData.setLongitude(location.getLongitude());
        if (location.hasAltitude()) {
            replyData.setAltitude((int) location.getAltitude());
        }
        if (location.hasBearing()) {
            replyData.setHeading((int) location.getBearing());
        }
        if (location.hasSpeed()) {
            replyData.setSpeed(location.getSpeed());
        }
        if (location.getTime() > 0) {
            replyData.setTime((int) (location.getTime() / 1000)
                    - GPS_EPOCH_OFFSET);
        }
        if (location.hasAccuracy()) {
            replyData.setUncertaintyPerp((int) location.getAccuracy());
            valid = 128;
        }

        replyData.setValid(valid);
        return replyData;
    }

    /**
     * Chooses a settings profile by interval. A match on the fixed constant, or on the configured
     * "fast" or "accurate" pair value, selects that profile; anything else falls back to "normal".
     * For example 1000 gives "fast", 120000 gives "accurate", and 5000 gives "normal" when neither
     * configured value equals it. getOneFix marks the cloned result selected.
     */
    private PlaceRecord buildRequestForInterval(long interval) {
        MapConfigLoader configLoader = UiEngine.getInstance().getBiHelper();
        if (interval == FAST_INTERVAL_MS
                || (configLoader.getPairValue("fast") != null && configLoader
                        .getPairValue("fast") == interval)) {
            return UiEngine.getInstance().getLocationHelper().getCurrentSettings("fast").clone();
        } else if (interval == ACCURATE_INTERVAL_MS
                || (configLoader.getPairValue("accurate") != null && configLoader
                        .getPairValue("accurate") == interval)) {
            return UiEngine.getInstance().getLocationHelper().getCurrentSettings("accurate").clone();
        } else {
            return UiEngine.getInstance().getLocationHelper().getCurrentSettings("normal").clone();
        }
    }

    final void copyLocation(android.location.Location location, NBLocation tLoc,
            boolean copyBlindly) {
        // Either argument null leaves tLoc unchanged.
        if (location == null || tLoc == null) {
            return;
        }
        tLoc.setLatitude(location.getLatitude());
        tLoc.setLongitude(location.getLongitude());
        // bit flags of the fields that hold valid values
        int validTable = 3;
        // The flags start at 3, next to the coordinates that are always copied, and each optional
        // field ORs in its bit; 0x40 for the satellite count is always set. A location with
        // accuracy and time but no altitude, bearing or speed gives 3 | 128 | 0x20 | 0x40 = 227.
        if (location.hasAccuracy()) {
            tLoc.setAccuracy((int) location.getAccuracy());
            validTable |= 128;
        }

        if (location.hasAltitude()) {
            tLoc.setAltitude((int) location.getAltitude());
            validTable |= 4;
        }

        if (location.hasBearing()) {
            tLoc.setHeading((int) location.getBearing());
            validTable |= 8;
        }

        if (location.hasSpeed()) {
            tLoc.setHorizontalVelocity(location.getSpeed());
            validTable |= 0x10;
        }
        if (location.getTime() > 0) {
            tLoc.setGpsTime((location.getTime() / 1000) - GPS_EPOCH_OFFSET);
            validTable |= 0x20;
        }
        // The provider's current count, which getOneFix and requestLocationFix reset to 0.
        tLoc.setNumberOfSatellites(satelliteCount);
        validTable |= 0x40;
        tLoc.setValid(validTable);
        tLoc.setLocationType(1);
    }

    /**
     * The handler is built after start() because it is bound to the looper that the started thread
     * returns; every request method posts through it.
     */
    private void startPdeThread() {
        pdeThread = createPdeThread();

        pdeThread.start();
        pdeThread.handler = new RequestHandler(this, pdeThread.getLooper());
    }

    protected abstract PdeRequestThread createPdeThread();

    protected void reportLocationError(int error) {
        if (locationListener != null) {
            locationListener.onLocationError(error);
        }
    }

    /**
     * Logs either way but assigns only when the state actually changes.
     */
    protected void setPdeState(ProviderState state) {
        if (pdeState == state) {
            Logger.info(this, "PDE state = " + pdeState);
        } else {
            Logger.info(this, "Setting PDE state, old = " + pdeState + " new = "
                    + state);
            pdeState = state;
        }
    }

    public boolean isActive() {
        return enabled;
    }

    /**
     * True only when the Wi-Fi network is connected or connecting and
     * DeviceQuirks.isAdrModelExtended() also holds; mobile data is not considered.
     */
    protected boolean isNetworkAvailable() {
        NetworkInfo wifi = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi.isConnectedOrConnecting()
                && DeviceQuirks.isAdrModelExtended();
    }

    protected ProviderState getPdeState() {
        return pdeState;
    }

    @Override
    public void destroy() {
        Logger.info(this, "destroy");
        if (pdeThread != null) {
            pdeThread.unregisterListener();
        }

        // Back in REQUEST_NEEDED, the next request posts CODE_ZERO instead of CODE_ONE.
        setPdeState(ProviderState.REQUEST_NEEDED);
    }

    /**
     * retryCount is compared before it is incremented, so calls at counts 0 and 1 re-post
     * CODE_ZERO and the third call reports failure. The log numbers the first retry as attempt 2,
     * counting the original.
     */
    protected void retryLogin() {
        if (retryCount++ < maxRetries) {
            Logger.info(this, "Reattempting PDE login, attempt #"
                    + (retryCount + 1));

            Message msg = pdeThread.handler.obtainMessage();
            msg.what = CODE_ZERO;
            pdeThread.handler.sendMessage(msg);
        } else {
            Logger.info(this, "Retry limit reached; critical PDE failure");
            // Code 9001 goes to the location listener for a selected (one-shot) request and to
            // errorHandler otherwise; with no settings in progress nothing is reported.
            if (pdeThread.settings != null) {
                if (pdeThread.settings.selected) {
                    reportLocationError(9001);
                } else {
                    errorHandler.onValueChanged(9001);
                }
            }
        }
    }

    protected void sendStartMessage() {
        Message msg = pdeThread.handler.obtainMessage();
        msg.what = CODE_ONE;
        pdeThread.handler.sendMessage(msg);
    }

    @Override
    public int getGpsStatus() {
        // 5 while the thread reports a subscription, otherwise 3, the value of
        // STATUS_NOT_AVAILABLE.
        return pdeThread.isSubscribed() ? 5 : 3;
    }

    @Override
    public NBLocation getLastLocationFix() {
        return lastLocation;
    }

    @Override
    public int getNumberOfSatellites() {
        return satelliteCount;
    }

    @Override
    public void getOneFix(long interval) {
        Logger.info(this, "One shot request recieved");
        // Any request in progress, tracking or one-shot, makes this call a no-op.
        if (pdeThread.settings != null) {
            Logger.info(this, "Request already underway");
            return;
        }

        Message msg = pdeThread.handler.obtainMessage();
        PlaceRecord adr = buildRequestForInterval(interval);
        adr.selected = true;
        satelliteCount = 0;
        retryCount = 0;
        // The login step is skipped only when the PDE is already READY.
        msg.what = getPdeState() == ProviderState.READY ? CODE_ONE : CODE_ZERO;
        msg.obj = adr;
        pdeThread.handler.sendMessage(msg);
    }

    @Override
    public long getTimeSinceLastFix() {
        long now = System.currentTimeMillis();
        // Rebuilds the fix time in Unix milliseconds from its GPS seconds; with no fix yet the
        // result is Long.MAX_VALUE.
        long then = (lastLocation == null) ? Long.MAX_VALUE
                : now - (1000 * (lastLocation.getGpsTime() + GPS_EPOCH_OFFSET));
        return then;
    }

    @Override
    public boolean init(IGPSLocationListener locationListener) {
        if (!enabled) {
            Logger.error(this, "Request recieved, but we are not enabled");
            return false;
        }

        // The thread is created on the first enabled init only; later calls just replace the
        // listener.
        if (pdeThread == null) {
            startPdeThread();
        }

        this.locationListener = locationListener;
        return true;
    }

    @Override
    public abstract boolean isEnabled();

    @Override
    public boolean isGpsWarm() {
        return true;
    }

    @Override
    public boolean requestLocationFix() {
        Logger.info(this, "Tracking request recieved");
        // A running one-shot is cancelled first, so its CODE_TWO is queued ahead of the tracking
        // message. An existing tracking request is not cancelled, and the new request is still
        // posted.
        if (pdeThread.settings != null) {
            if (pdeThread.settings.selected) {
                Logger.info(this,
                        "Single shot request already underway; aborting before tracking");
                stopLocationFix();
            } else {
                Logger.info(this, "Tracking request already underway");
            }
        }

        Message msg = pdeThread.handler.obtainMessage();
        PlaceRecord adr = UiEngine.getInstance().getLocationHelper().getCurrentSettings("tracking");
        satelliteCount = 0;
        retryCount = 0;
        msg.what = getPdeState() == ProviderState.READY ? CODE_ONE : CODE_ZERO;
        msg.obj = adr;
        pdeThread.handler.sendMessage(msg);
        return true;
    }

    @Override
    public boolean stopLocationFix() {
        Logger.info(this, "Cancel request recieved");
        Message msg = pdeThread.handler.obtainMessage();
        msg.what = CODE_TWO;
        pdeThread.handler.sendMessage(msg);
        return true;
    }

    @Override
    public boolean systemAllowMockLocation() {
        return false;
    }
}
