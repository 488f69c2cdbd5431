/*
 * Gathers device state for the app: compass heading from sensors, phone call and signal state,
 * connectivity, nearby cell and Wi-Fi networks, and day or night screen brightness. Sensor events
 * arrive in onSensorChanged, which routes light readings to the brightness logic and orientation
 * or accelerometer-plus-magnetometer readings to updateHeading, which throttles each heading and
 * hands it to heading listeners through setScale. Call state changes arrive in onCallStateChanged,
 * which stamps call times and tells call listeners to stop or start; isInRecentCall and
 * timeSinceLastCall read those stamps. Brightness goes through applyWindowBrightness on the
 * current window, with dim and bright runnables posted on a main-looper Handler. Telephony is set
 * up lazily on first use, and start and stop register and drop the connectivity receiver and
 * phone-state listeners.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.app.util.log.QALogUtility;
import com.jalnetec.pal.telephony.CDMANetwork;
import com.jalnetec.pal.telephony.GSMNetwork;
import com.jalnetec.pal.wifi.WIFINetwork;
import com.jalnetec.util.SolarCalculator;
import com.alvedor.DROIDRAZR.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class DeviceMonitorEngine implements SensorEventListener {
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final short LEVEL_0 = 0;
    public static final short LEVEL_1 = 1;
    public static final short LEVEL_2 = 2;
    private static final float PERCENT_SCALE = 100.0F;
    private static final float MAX_COLOR_VALUE = 255.0F;
    private static final float MIN_BRIGHTNESS_STEP = 0.05F;
    private static final float MAX_BRIGHTNESS_PERCENT = 100.0F;
    private static final long UNRELIABLE_EVENT_INTERVAL_NS = 10000000000L;
    private static final float HEADING_TOLERANCE_DEGREES = 5.0F;
    private static final int MIN_HEADING_INTERVAL_MS = 1000;
    /**
     * Both phone-state listeners are static, so every engine instance registers and unregisters
     * the same two objects with the telephony manager.
     */
    private static CallStateMonitor callStateListener = new CallStateMonitor();
    private static SignalStrengthMonitor signalStrengthListener = new SignalStrengthMonitor();
    /**
     * Sensor filter read from settings in enableCompassTracking and compared in updateHeading with
     * the allow-none and allow-all strings; addHeadingListener always calls enableCompassTracking,
     * so it is set once any heading listener exists.
     */
    private String sensorAllowMode;
    /**
     * Last result of the solar calculation, reused by isDaytime for up to a minute; it starts
     * false, so a first daytime result counts as a change.
     */
    private boolean isDaytime;
    private final String LOG_TAG = "DeviceMonitorEngine";
    boolean mockEnabled;
    private BroadcastReceiver connectivityReceiver;
    private TelephonyManager telephonyManager;
    private WifiManager wifiManager;
    private WindowManager windowManager;
    /**
     * Keeps the receiver from being registered twice and from being unregistered when it is not
     * registered, which on Android throws IllegalArgumentException.
     */
    private boolean receiverRegistered;
    /**
     * Call listeners are not checked for duplicates, so a listener added twice is notified twice;
     * context and heading listeners are kept unique.
     */
    private ArrayList callListeners;
    private ArrayList contextListeners;
    private ArrayList headingListeners;
    /**
     * Wall-clock times of the latest ringing or off-hook state and of the latest return to idle
     * after one; zero means none since initTelephony.
     */
    private long lastCallStartMs = 0L;
    private long lastCallEndMs = 0L;
    private int signalStrength = 0;
    private SensorManager sensorManager;
    private Sensor orientationSensor = null;
    private Sensor accelerometerSensor = null;
    private Sensor magnetometerSensor = null;
    private Sensor rotationSensor = null;
    /**
     * Latest raw accelerometer and magnetometer readings; each event overwrites one array, and the
     * pair is fused on every event of either type.
     */
    private float[] accelerometerValues = new float[3];
    private float[] magnetometerValues = new float[3];
    /**
     * Work buffers reused on every event for getRotationMatrix and getOrientation, so no arrays
     * are allocated per reading.
     */
    private float[] rotationMatrix = new float[9];
    private float[] orientationValues = new float[3];
    /**
     * -999 marks that no heading has been sent yet, so the next reading passes the change test at
     * once; disableCompassTracking puts it back.
     */
    private float lastHeading = -999.0F;
    private long lastHeadingTime = 0L;
    /**
     * Accuracy last reported by onAccuracyChanged; -1 until the first report, which keeps fused
     * headings marked inaccurate until both sensors report above zero.
     */
    private int accelerometerAccuracy = -1;
    private int magnetometerAccuracy = -1;
    /**
     * Sensor timestamp, in nanoseconds, of the last unreliable event that was logged.
     */
    private long lastUnreliableEventTime = 0L;
    /**
     * Brightness values are fractions of full brightness, taken from settings percentages divided
     * by 100; -1 means the window follows the system brightness.
     */
    float currentBrightness;
    float dayBrightness;
    float nightBrightness;
    private float dimBrightness = 0.25F;
    /**
     * True while the last ambient reading was at or above the night switch value; it starts true,
     * so the first reading below it triggers a dim.
     */
    private boolean isBright = true;
    Window currentWindow;
    /**
     * Created once in the constructor and removed from the handler by identity, so each kind is
     * pending at most once.
     */
    Runnable dimRunnable;
    Runnable brightRunnable;
    /**
     * Bound to the main looper, so posted brightness runnables run on the UI thread where window
     * attributes are changed.
     */
    Handler mainHandler;
    Context context;
    /**
     * Wall-clock time of the last solar calculation; zero forces the next isDaytime call with a
     * position to recalculate.
     */
    private long lastSolarCheckMs = 0L;

    /**
     * Brings any angle into [0, 360) by whole turns: 450 gives 90 and -30 gives 330.
     */
    private float normalizeDegrees(float degrees) {
        while (degrees >= 360.0F) {
            degrees -= 360.0F;
        }

        while (degrees < 0.0F) {
            degrees += 360.0F;
        }

        return degrees;
    }

    /**
     * Adjusts a raw heading for screen rotation, throttles it, and hands it to those heading
     * listeners the sensor setting allows.
     */
    private void updateHeading(float heading, boolean accurate) {
        int offset = 0;
        if (this.windowManager != null) {
            Display display = this.windowManager.getDefaultDisplay();
            if (display != null) {
                // Display orientation 1 is ROTATION_90 and 3 is ROTATION_270; the heading shifts
                // by +90 or -90 degrees to match, and a null window manager or display leaves it
                // unshifted.
                if (display.getOrientation() == 1) {
                    offset = 90;
                }

                if (display.getOrientation() == 3) {
                    offset = -90;
                }
            }
        }

        // With orientation 3 and a raw 30, -90 + 30 = -60 normalises to 300.
        heading = this.normalizeDegrees(offset + heading);
        long now = System.currentTimeMillis();
        // A heading is sent only when it differs from the last sent one by more than 5 degrees and
        // more than 1000 ms have passed: last 10 at t=0, a reading of 14 is dropped, and 16 at
        // t=1500 is sent.
        boolean headingChanged = this.lastHeading == -999.0F || Math.abs(this.lastHeading - heading) > 5.0F;
        boolean intervalElapsed = this.lastHeadingTime == 0L || now - this.lastHeadingTime > 1000L;
        if (headingChanged && intervalElapsed) {
            // Stored before the empty check, so the throttle advances even when nobody listens.
            this.lastHeading = heading;
            this.lastHeadingTime = now;
            if (this.headingListeners == null || this.headingListeners.isEmpty()) {
                return;
            }

            Iterator iterator = this.headingListeners.iterator();

            while (iterator.hasNext()) {
                ScaleListener listener = (ScaleListener) iterator.next();
                // Nothing is sent when the setting is allow-none; otherwise a listener gets the
                // heading if the reading is accurate, if it is a NavigationMainActivity, or if the
                // setting is allow-all, so under other settings inaccurate headings reach only the
                // navigation screen.
                if (!this.sensorAllowMode.equals(this.context.getString(R.string.IDS_SENSOR_ALLOW_NONE)) && (accurate || listener instanceof NavigationMainActivity || this.sensorAllowMode.equals(this.context.getString(R.string.IDS_SENSOR_ALLOW_ALL)))) {
                    listener.setScale(heading);
                }
            }
        }

    }

    /**
     * Fuses accelerometer (type 1) and magnetic field (type 2) readings into an azimuth; any other
     * sensor type returns at once.
     */
    private void handleSensorEvent(SensorEvent event) {
        float[] values;
        switch (event.sensor.getType()) {
            case 1:
                values = this.accelerometerValues;
                break;
            case 2:
                values = this.magnetometerValues;
                break;
            default:
                return;
        }

        // Only the first three values, the x, y and z axes, are copied.
        for (int index = 0; index < 3; ++index) {
            values[index] = event.values[index];
        }

        // getRotationMatrix returns false when the two stored readings cannot give a matrix, for
        // example while the accelerometer array still holds its initial zeros; then no heading is
        // produced.
        if (SensorManager.getRotationMatrix(this.rotationMatrix, null, this.accelerometerValues, this.magnetometerValues)) {
            SensorManager.getOrientation(this.rotationMatrix, this.orientationValues);
            // orientationValues[0] is the azimuth in radians in [-pi, pi]; 57.29578 is 180/pi, so
            // -0.5 rad becomes about -28.6 degrees and then 331.4 after the wrap below.
            float azimuth = this.orientationValues[0] * 57.29578F;
            if (azimuth < 0.0F) {
                azimuth += 360.0F;
            }

            // The fused heading counts as accurate only when both sensors last reported accuracy
            // above zero, that is better than unreliable.
            this.updateHeading(azimuth, this.magnetometerAccuracy > 0 && this.accelerometerAccuracy > 0);
        }

    }

    // Lets the brightness runnables apply a brightness level
    static void applyBrightness(DeviceMonitorEngine engine, float brightness) {
        engine.applyWindowBrightness(brightness);
    }

    /**
     * Picks a runnable only when the reading crosses the night switch value: below it while bright
     * selects dimRunnable, at or above it while dim selects brightRunnable, and readings on the
     * same side as before change nothing.
     */
    private void onAmbientLightChanged(float ambientLight) {
        Logger.debug("DeviceMonitorEngine", "onChangeAmbientLight ambient_light =" + ambientLight);
        Runnable runnable = null;
        if (ambientLight < AppSettings.getInstance(this.context).getNightModeSwitchValue()) {
            if (this.isBright) {
                this.isBright = false;
                runnable = this.dimRunnable;
            }
        } else if (!this.isBright) {
            this.isBright = true;
            runnable = this.brightRunnable;
        }

        // Posting needs isFeatureDisabled() to be true. Both runnables are cleared first and the
        // chosen one waits 2000 ms, so only the latest crossing runs and a flip back within two
        // seconds cancels the earlier one.
        if (runnable != null && AppSettings.getInstance(this.context).isFeatureDisabled()) {
            this.mainHandler.removeCallbacks(this.dimRunnable);
            this.mainHandler.removeCallbacks(this.brightRunnable);
            this.mainHandler.postDelayed(runnable, 2000L);
        }

    }

    /**
     * Records and applies the level only when a window is set; a value below zero, such as -1 from
     * computeBrightness, makes the window follow the system brightness.
     */
    private void applyWindowBrightness(float brightness) {
        Logger.debug("DeviceMonitorEngine", "updateBrightness");
        if (this.currentWindow != null) {
            WindowManager.LayoutParams attributes = this.currentWindow.getAttributes();
            this.currentBrightness = brightness;
            attributes.screenBrightness = brightness;
            this.currentWindow.setAttributes(attributes);
        }

    }

    /**
     * A true argument calls onSearchStop on every call listener and false calls onSearchStart; the
     * list size is read once before the loop.
     */
    private void notifyListeners(boolean callActive) {
        if (this.callListeners != null && this.callListeners.size() > 0) {
            int size = this.callListeners.size();
            if (callActive) {
                Logger.debug(this, "+++++++ Notify listener + " + size + " ++++" + callActive);

                for (int index = 0; index < size; ++index) {
                    ((LocalSearchCallback) this.callListeners.get(index)).onSearchStop();
                }
            } else {
                for (int index = 0; index < size; ++index) {
                    ((LocalSearchCallback) this.callListeners.get(index)).onSearchStart();
                }
            }
        }

    }

    /**
     * Clears the mock flag; called by the constructor and before each receiver registration.
     */
    private void resetNetworkState() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
        this.mockEnabled = false;
    }

    /**
     * The receiver is built once and reused, and the flag stops a second call from registering it
     * again.
     */
    private void registerConnectivityReceiver() {
        this.resetNetworkState();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (this.connectivityReceiver == null) {
            this.connectivityReceiver = new RoamingReceiver(this);
        }

        if (!this.receiverRegistered) {
            this.context.registerReceiver(this.connectivityReceiver, filter);
            this.receiverRegistered = true;
        }

    }

    /**
     * Does nothing unless registered, so calling stop twice unregisters only once.
     */
    private void unregisterConnectivityReceiver() {
        if (this.receiverRegistered) {
            if (this.connectivityReceiver != null) {
                this.context.unregisterReceiver(this.connectivityReceiver);
            }

            this.receiverRegistered = false;
        }

    }

    /**
     * Acquires sensors only when none are held, so later calls from addHeadingListener register
     * nothing new and return false, though they still reload the sensor setting. The accelerometer
     * and magnetometer pair is preferred, and the orientation sensor is the fallback when either
     * is missing.
     */
    private boolean enableCompassTracking() {
        boolean registered = false;
        Logger.debug("DeviceMonitorEngine", "enableCompassTracking: start");
        if (this.sensorManager != null && this.accelerometerSensor == null && this.magnetometerSensor == null && this.orientationSensor == null) {
            this.accelerometerSensor = this.sensorManager.getDefaultSensor(1);
            this.magnetometerSensor = this.sensorManager.getDefaultSensor(2);
            if (this.accelerometerSensor == null || this.magnetometerSensor == null) {
                this.magnetometerSensor = null;
                this.accelerometerSensor = null;
                Logger.debug("DeviceMonitorEngine", "enableCompassTracking: G/MAGNETIC sensor is unavailable.");
                this.orientationSensor = this.sensorManager.getDefaultSensor(3);
                if (this.orientationSensor != null) {
                    // Rate 3 is SENSOR_DELAY_NORMAL.
                    registered = this.sensorManager.registerListener(this, this.orientationSensor, 3);
                } else {
                    Logger.debug("DeviceMonitorEngine", "enableCompassTracking: ORIENTATION sensor is unavailable.");
                }
            }

            if (this.accelerometerSensor != null && this.magnetometerSensor != null) {
                // Both registrations must succeed for a true result; if the first fails, && skips
                // the second.
                registered = this.sensorManager.registerListener(this, this.accelerometerSensor, 3)
                        && this.sensorManager.registerListener(this, this.magnetometerSensor, 3);
            }
        }

        // The window manager is fetched only after a successful registration; updateHeading treats
        // a null one as no rotation offset.
        if (registered && this.windowManager == null) {
            this.windowManager = (WindowManager) this.context.getSystemService("window");
        }

        this.sensorAllowMode = AppSettings.getInstance(this.context).getSensorSetting();
        Logger.debug("DeviceMonitorEngine", "enableCompassTracking: done " + registered);
        return registered;
    }

    /**
     * Releases the sensors only when no heading listeners remain, so removing one of several keeps
     * tracking on. Clearing lastHeading and lastHeadingTime lets the next tracking session send
     * its first reading at once.
     */
    private void disableCompassTracking() {
        Logger.debug("DeviceMonitorEngine", "disableCompassTracking: start");
        if (this.headingListeners.isEmpty()) {
            if (this.sensorManager != null) {
                if (this.orientationSensor != null) {
                    this.sensorManager.unregisterListener(this, this.orientationSensor);
                    this.orientationSensor = null;
                }

                if (this.accelerometerSensor != null && this.magnetometerSensor != null) {
                    this.sensorManager.unregisterListener(this, this.accelerometerSensor);
                    this.sensorManager.unregisterListener(this, this.magnetometerSensor);
                    this.magnetometerSensor = null;
                    this.accelerometerSensor = null;
                }

                this.lastHeading = -999.0F;
                this.lastHeadingTime = 0L;
                Logger.debug("DeviceMonitorEngine", "disableCompassTracking: compass tracking was disabled");
            }
        } else {
            Logger.debug("DeviceMonitorEngine", "disableCompassTracking: compass tracking was NOT disabled");
        }

    }

    /**
     * Keeps the application context rather than the one passed in. isBright is already true here,
     * so currentBrightness starts from the day setting when the feature flag is on.
     */
    DeviceMonitorEngine(Context appContext) {
        this.context = appContext.getApplicationContext();
        this.resetNetworkState();
        this.callListeners = new ArrayList();
        this.contextListeners = new ArrayList();
        this.headingListeners = new ArrayList();
        this.mainHandler = new Handler(appContext.getApplicationContext().getMainLooper());
        this.currentBrightness = this.computeBrightness();
        this.dayBrightness = AppSettings.getInstance(appContext).getNightBrightness() / 100.0F;
        this.nightBrightness = AppSettings.getInstance(appContext).getDayBrightness() / 100.0F;
        this.dimRunnable = new BrightnessRampDown(this);
        this.brightRunnable = new BrightnessRampUp(this);
        this.sensorManager = (SensorManager) appContext.getSystemService("sensor");
    }

    /**
     * Returns -1 unless isFeatureDisabled() is true; otherwise the day or night setting as a
     * fraction, chosen by isBright, so a setting of 80 gives 0.8.
     */
    private float computeBrightness() {
        float brightness = -1.0F;
        if (AppSettings.getInstance(this.context).isFeatureDisabled()) {
            if (this.isBright) {
                brightness = AppSettings.getInstance(this.context).getDayBrightness() / 100.0F;
            } else {
                brightness = AppSettings.getInstance(this.context).getNightBrightness() / 100.0F;
            }
        }

        return brightness;
    }

    void onSignalStrengthChanged(int strength) {
        Logger.debug(this, "onSignalStrengthChanged" + strength);
        this.signalStrength = strength;
    }

    /**
     * States follow TelephonyManager: 0 idle, 1 ringing, 2 off-hook.
     */
    void onCallStateChanged(int state, String number) {
        Logger.debug("DeviceMonitorEngine", "Call State ==" + state);
        switch (state) {
            case 0:
                // Idle counts as a call end only once a start has been stamped since
                // initTelephony; after that every idle report updates the end time and notifies
                // again.
                if (this.lastCallStartMs != 0L) {
                    this.lastCallEndMs = System.currentTimeMillis();
                    this.notifyListeners(false);
                }
                break;
            case 1:
                // Ringing and off-hook both stamp the start, so answering a ringing call moves the
                // start to the answer time.
                this.lastCallStartMs = System.currentTimeMillis();
                this.notifyListeners(true);
                break;
            case 2:
                this.lastCallStartMs = System.currentTimeMillis();
                this.notifyListeners(true);
        }

    }

    /**
     * Forwards the context and event string to each context listener in the order they were added.
     */
    public void dispatchContextEvent(Context eventContext, String event) {
        if (this.contextListeners != null && this.contextListeners.size() > 0) {
            int size = this.contextListeners.size();

            for (int index = 0; index < size; ++index) {
                ((ContextStringCallback) this.contextListeners.get(index)).accept(eventContext, event);
            }
        }

    }

    /**
     * Applies brightness to the new window at once: the night-mode setting when isNightMode() is
     * true, otherwise computeBrightness(), which may be -1.
     */
    public void setCurrentWindow(Window window) {
        Logger.debug("DeviceMonitorEngine", "setCurentWindow wnd: " + window);
        this.currentWindow = window;
        if (this.isNightMode()) {
            this.applyWindowBrightness(AppSettings.getInstance(this.context).getNightModeBrightness() / 100.0F);
        } else {
            this.applyWindowBrightness(this.computeBrightness());
        }

    }

    /**
     * Telephony is set up on first use so call-state events start arriving; unlike the other add
     * methods, duplicates are kept.
     */
    public void addListener(LocalSearchCallback listener) {
        if (this.telephonyManager == null) {
            this.initTelephony();
        }

        if (listener != null && listener instanceof LocalSearchCallback && this.callListeners != null) {
            this.callListeners.add(listener);
        }

    }

    /**
     * Duplicates are found by identity (==), and the listener is added only when no match was
     * seen.
     */
    public void addContextListener(ContextStringCallback listener) {
        if (listener != null && this.contextListeners != null) {
            ArrayList listeners = this.contextListeners;
            boolean isNew = true;
            Iterator iterator = listeners.iterator();

            while (iterator.hasNext()) {
                ContextStringCallback existing = (ContextStringCallback) iterator.next();
                if (existing == listener) {
                    isNew = false;
                }
            }

            if (isNew) {
                this.contextListeners.add(listener);
            }
        }

    }

    /**
     * enableCompassTracking runs even when the listener is null or already present; it registers
     * sensors only if none are held.
     */
    public void addHeadingListener(ScaleListener listener) {
        if (listener != null && this.headingListeners != null && !this.headingListeners.contains(listener)) {
            this.headingListeners.add(listener);
        }

        this.enableCompassTracking();
    }

    /**
     * Masks 32 and 2 are LISTEN_CALL_STATE and LISTEN_SIGNAL_STRENGTH. Listening resumes only if
     * telephony was already set up; otherwise it begins on the first telephony call.
     */
    public void start() {
        this.registerConnectivityReceiver();
        if (this.telephonyManager != null) {
            this.telephonyManager.listen(callStateListener, 32);
            this.telephonyManager.listen(signalStrengthListener, 2);
        }
    }

    /**
     * Mask 0 (LISTEN_NONE) drops both listeners, and pending dim or bright runnables are removed
     * so none fires after stop.
     */
    public void stop() {
        this.unregisterConnectivityReceiver();
        if (this.telephonyManager != null) {
            this.telephonyManager.listen(callStateListener, 0);
            this.telephonyManager.listen(signalStrengthListener, 0);
        }

        this.mainHandler.removeCallbacks(this.dimRunnable);
        this.mainHandler.removeCallbacks(this.brightRunnable);
    }

    public synchronized void setMockEnabled(boolean enabled) {
        this.mockEnabled = enabled;
    }

    /**
     * Phone type 2 is PHONE_TYPE_CDMA; telephony is set up first if needed.
     */
    public boolean isCdmaPhone() {
        if (this.telephonyManager == null) {
            this.initTelephony();
        }

        return this.telephonyManager.getPhoneType() == 2;
    }

    /**
     * Answers from the autodim setting: 0 uses the solar calculation for the position, 2 always
     * answers night (false), and any other value answers day (true).
     */
    public boolean isDaytime(double latitude, double longitude) {
        boolean daytime = true;
        AppSettings settings = AppSettings.getInstance(this.context.getApplicationContext());
        switch (settings.getAutodimSetting()) {
            case 0:
                // A position of exactly 0,0 is treated as unknown: it answers day and zeroes the
                // timestamp so the next real position is calculated at once.
                if (latitude == 0.0D && longitude == 0.0D) {
                    this.lastSolarCheckMs = 0L;
                } else {
                    long now = System.currentTimeMillis();
                    // Recalculate at most once a minute
                    if (Math.abs(now - this.lastSolarCheckMs) <= 60000L) {
                        // Calls at 0 s and 30 s share one calculation and a call at 61 s
                        // recalculates; Math.abs also keeps the cache when the clock moves back by
                        // less than a minute.
                        daytime = this.isDaytime;
                    } else {
                        boolean solarDaytime = SolarCalculator.isDayTime(latitude, longitude);
                        // Only a change in the answer posts BrightnessApplier to the main thread;
                        // the timestamp is updated either way.
                        if (this.isDaytime != solarDaytime) {
                            this.isDaytime = solarDaytime;
                            this.mainHandler.post(new BrightnessApplier(this));
                        }

                        daytime = solarDaytime;
                        this.lastSolarCheckMs = now;
                    }
                }
                break;
            case 2:
                daytime = false;
        }

        return daytime;
    }

    /**
     * Zeroes both call timestamps, so calls before this point are forgotten, then listens for call
     * state and signal strength; calling it again repeats the reset.
     */
    public void initTelephony() {
        Logger.debug("DeviceMonitorEngine", "init Telephony Manager!");
        this.lastCallStartMs = 0L;
        this.lastCallEndMs = 0L;
        this.telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
        this.telephonyManager.listen(callStateListener, 32);
        this.telephonyManager.listen(signalStrengthListener, 2);
    }

    public void removeListener(LocalSearchCallback listener) {
        if (listener != null && listener instanceof LocalSearchCallback && this.callListeners != null) {
            this.callListeners.remove(listener);
        }

    }

    public void removeContextListener(ContextStringCallback listener) {
        if (listener != null && this.contextListeners != null) {
            this.contextListeners.remove(listener);
        }

    }

    /**
     * disableCompassTracking runs on every call but releases sensors only once the list is empty.
     */
    public void removeHeadingListener(ScaleListener listener) {
        if (listener != null && this.headingListeners != null) {
            try {
                this.headingListeners.remove(listener);
            } catch (UnsupportedOperationException ignored) {
                ;
            }
        }

        this.disableCompassTracking();
    }

    /**
     * Reapplies computeBrightness() to the current window.
     */
    public void onAmbientSettingChanged(boolean enabled) {
        Logger.debug("DeviceMonitorEngine", "setCurentWindow setAmbientLightEnabled");
        this.applyWindowBrightness(this.computeBrightness());
    }

    /**
     * The roaming-mock setting takes precedence; otherwise the flag set by setMockEnabled and
     * cleared by resetNetworkState decides.
     */
    public synchronized boolean isMocked() {
        boolean mocked = false;
        if (AppSettings.getInstance(this.context).isRoamingMock()) {
            mocked = true;
            Logger.info(this, "This is roaming mock");
        } else {
            mocked = this.mockEnabled;
        }

        return mocked;
    }

    /**
     * Answers false only when the phone is idle and both the last start and the last end are over
     * 60 s old: with now at 100000 the cutoff is 40000, so start 10000 and end 30000 give false,
     * while an end at 50000 gives true. Ringing or off-hook always gives true.
     */
    public boolean isInRecentCall() {
        boolean inRecentCall = true;
        if (this.telephonyManager == null) {
            this.initTelephony();
        }

        if (this.telephonyManager.getCallState() == 0) {
            long cutoff = System.currentTimeMillis() - 60000L;
            if ((this.lastCallEndMs < cutoff || this.lastCallStartMs > cutoff) && cutoff > this.lastCallStartMs) {
                inRecentCall = false;
            }
        }

        return inRecentCall;
    }

    /**
     * Measured from the last end stamp; with no call end recorded the stamp is zero and the result
     * equals the current epoch time in ms.
     */
    public long timeSinceLastCall() {
        return System.currentTimeMillis() - this.lastCallEndMs;
    }

    /**
     * True while ringing or off-hook.
     */
    public boolean isInCall() {
        if (this.telephonyManager == null) {
            this.initTelephony();
        }

        return this.telephonyManager.getCallState() != 0;
    }

    /**
     * Builds a stack with at most one cell entry followed by a Wi-Fi entry, so Wi-Fi is on top
     * when present. Both managers are fetched again on every call, replacing any telephony manager
     * set earlier.
     */
    public Stack collectNetworks() {
        Stack networks = new Stack();
        this.telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
        this.wifiManager = (WifiManager) this.context.getSystemService("wifi");
        int phoneType = this.telephonyManager.getPhoneType();
        // SIM state 5 is SIM_STATE_READY. Without a ready SIM, or in airplane mode, only the CDMA
        // path is tried; with a ready SIM only the GSM path (phone type 1) is tried.
        if (this.telephonyManager.getSimState() != 5 || Utilities.isAirplaneModeOn()) {
            // Build.VERSION.SDK is the API level as a string; the CDMA path runs only at level 5
            // or above.
            if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 5) {
                try {
                    // CDMA cell location is read through reflection
                    Field cdmaTypeField = this.telephonyManager.getClass().getField("PHONE_TYPE_CDMA");
                    int cdmaType = cdmaTypeField.getInt(this.telephonyManager.getClass());
                    if (cdmaType == phoneType) {
                        Class cdmaLocationClass = Class.forName("android.telephony.cdma.CdmaCellLocation");
                        Method getSystemId = cdmaLocationClass.getMethod("getSystemId");
                        int systemId = Integer.parseInt(getSystemId.invoke(this.telephonyManager.getCellLocation()).toString());
                        Method getNetworkId = cdmaLocationClass.getMethod("getNetworkId");
                        int networkId = Integer.parseInt(getNetworkId.invoke(this.telephonyManager.getCellLocation()).toString());
                        Method getBaseStationId = cdmaLocationClass.getMethod("getBaseStationId");
                        int baseStationId = Integer.parseInt(getBaseStationId.invoke(this.telephonyManager.getCellLocation()).toString());
                        // A base station id of -1 means none, and no CDMA entry is added; any
                        // reflection or parsing failure is logged and also adds no entry.
                        if (baseStationId != -1) {
                            networks.push(new CDMANetwork(systemId, networkId, baseStationId, this.signalStrength));
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e, "access CdmaCellLocation error!");
                }
            }
        } else if (phoneType == 1 && this.telephonyManager.getNetworkOperator() != null
                && this.telephonyManager.getNetworkOperator().length() >= 5) {
            // The first three operator digits are the MCC and the next two the MNC. "123456" gives
            // 123 and 45, and the sixth digit is dropped. A string shorter than five characters
            // adds no cell.
            int mcc = Integer.valueOf(this.telephonyManager.getNetworkOperator().substring(0, 3));
            // Non-digit characters in the first five throw NumberFormatException, which this
            // method does not catch.
            int mnc = Integer.valueOf(this.telephonyManager.getNetworkOperator().substring(3, 5));
            GsmCellLocation cellLocation = (GsmCellLocation) this.telephonyManager.getCellLocation();
            if (cellLocation != null) {
                int lac = cellLocation.getLac();
                int cid = cellLocation.getCid();
                // An lac or cid of -1 means unknown, and such a cell is not added.
                if (lac != -1 && cid != -1) {
                    networks.push(new GSMNetwork(mcc, mnc, lac, cid, this.signalStrength));
                }
            }
        }

        // A Wi-Fi entry is pushed whenever Wi-Fi is enabled, using the current connection info's
        // RSSI and MAC address.
        if (this.wifiManager.isWifiEnabled()) {
            int rssi = this.wifiManager.getConnectionInfo().getRssi();
            String macAddress = this.wifiManager.getConnectionInfo().getMacAddress();
            networks.push(new WIFINetwork(macAddress, rssi));
        }

        return networks;
    }

    public int getSignalStrength() {
        return this.signalStrength;
    }

    public ArrayList getContextListeners() {
        return this.contextListeners;
    }

    public void startAmbientLightTracking() {
        Logger.debug("DeviceMonitorEngine", "startAmbientLightTracking");
    }

    public void stopAmbientLightTracking() {
        Logger.debug("DeviceMonitorEngine", "stopAmbientLightTracking");
    }

    public float getDimBrightness() {
        return this.dimBrightness;
    }

    public float getDayBrightness() {
        return this.dayBrightness;
    }

    /**
     * Stores accuracy for the accelerometer (1) and magnetic field (2) only, logging only when it
     * changes; handleSensorEvent reads both values.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (sensor.getType() == 1) {
            if (accuracy != this.accelerometerAccuracy) {
                Logger.debug("DeviceMonitorEngine", "accelerometer accuracy changed to " + accuracy);
            }

            this.accelerometerAccuracy = accuracy;
        } else if (sensor.getType() == 2) {
            if (accuracy != this.magnetometerAccuracy) {
                Logger.debug("DeviceMonitorEngine", "magnetic accuracy changed to " + accuracy);
            }

            this.magnetometerAccuracy = accuracy;
        }

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Type 5 is light, 3 the orientation sensor, and 1 and 2 the accelerometer and magnetic
        // field.
        int type = event.sensor.getType();
        if (type == 5) {
            this.onAmbientLightChanged(event.values[0]);
        } else if (type == 3) {
            // Accuracy 0 is SENSOR_STATUS_UNRELIABLE; any other value counts as accurate for the
            // orientation sensor.
            boolean accurate = event.accuracy != 0;
            this.updateHeading(event.values[0], accurate);
        } else if (type == 2 || type == 1) {
            this.handleSensorEvent(event);
        }

        // Report unreliable events at most once every ten seconds
        if (event.accuracy == 0 && event.timestamp >= this.lastUnreliableEventTime + 10000000000L) {
            // Timestamps are nanoseconds: after an unreliable event logged at t, the next is
            // logged no earlier than t + 10 s, and the start value 0 lets the first one through.
            this.lastUnreliableEventTime = event.timestamp;
            Logger.debug("DeviceMonitorEngine", "unreliable sensor event, type " + type);
            QALogUtility.logDebug("unreliable sensor " + type);
        }

    }

    /**
     * Autodim 1 forces day, 2 forces night, and any other value asks isDaytime for the last known
     * location; with no location it answers day.
     */
    public boolean isNightMode() {
        boolean nightMode = true;
        AppSettings settings = AppSettings.getInstance(this.context.getApplicationContext());
        switch (settings.getAutodimSetting()) {
            case 1:
                nightMode = false;
                break;
            case 2:
                break;
            default:
                Location lastLocation = UiEngine.getInstance().getLocationHelper().getLastLocation();
                if (lastLocation == null) {
                    nightMode = false;
                } else if (this.isDaytime(lastLocation.getLatitude(), lastLocation.getLongitude())) {
                    nightMode = false;
                }
        }

        return nightMode;
    }

    /**
     * Reloads the three brightness levels, then recomputes and applies the current one, so
     * settings changes reach the set window.
     */
    public void refreshBrightnessSettings() {
        Logger.debug("DeviceMonitorEngine", "updateBrightness");
        this.dayBrightness = AppSettings.getInstance(this.context).getNightBrightness() / 100.0F;
        this.nightBrightness = AppSettings.getInstance(this.context).getDayBrightness() / 100.0F;
        this.dimBrightness = AppSettings.getInstance(this.context).getNightBrightnessThreshold() / 100.0F;
        this.currentBrightness = this.computeBrightness();
        this.applyWindowBrightness(this.currentBrightness);
    }

    /**
     * Index 0 is Wi-Fi (type 1), 1 is mobile data (type 0) and 2 is the mock flag from isMocked();
     * a network counts only when both available and connected. The mobile info is null-checked
     * since getNetworkInfo returns null for an unsupported type.
     */
    public boolean[] getConnectivityStates() {
        boolean[] states = new boolean[3];
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
        if (networkInfo.isAvailable() && networkInfo.isConnected()) {
            states[0] = true;
        } else {
            states[0] = false;
        }

        networkInfo = connectivityManager.getNetworkInfo(0);
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            states[1] = true;
        } else {
            states[1] = false;
        }

        states[2] = this.isMocked();
        return states;
    }

    /**
     * Wi-Fi or mobile data is up.
     */
    public boolean isNetworkAvailable() {
        // The mock flag at index 2 is not counted.
        boolean[] states = getConnectivityStates();
        return states[0] || states[1];
    }
}
