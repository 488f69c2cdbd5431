/*
 * Decides whether audio goes to a Bluetooth headset as stereo, as mono over SCO, or to the
 * speaker, and keeps a per-device type classification in a private app file. getInstance creates
 * the shared instance, registers the headset broadcast receiver, creates the listener set and
 * requests a headset profile proxy; headset, adapter and listeners are static and shared. btType
 * picks how devices are classified: BT_DEFAULT trusts AudioManager's A2DP flag, TYPE_UNKNOWN uses
 * saved per-address types plus the device's BluetoothClass, and other values force the answer.
 * Most headset calls go through reflection with fallbacks, so a missing method gives a default
 * result instead of an exception. shouldSaveState loads saved types into btState, saveType records
 * a type and rewrites the file, and loadState reads the same field order back.
 */
package com.jalnetec.pal.android.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.jalnetec.pal.android.log.AppLogger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * addListener and removeListener use the static listener set, which stays null until getInstance
 * has run once, so getInstance must be called before either of them.
 */
@SuppressWarnings("deprecation")
public class BluetoothAudioManager {

    // Storage for an instance of the BluetoothAudioManager  
    private static BluetoothAudioManager instance = null;

    /**
     * Set only by initHeadsetProxy on API level 11 or higher, and stays null on older platforms.
     */
    private static BluetoothAdapter adapter;

    /**
     * Used for system services, private file input and output, and receiver registration; for the
     * shared instance it is the context first passed to getInstance.
     */
    Context context;

    // Storage for the bluetooth headset
    static BluetoothHeadset headset = null;

    /**
     * Private file name used by both saveState and loadState; it is public and not final, so
     * changing it moves both the reads and the writes.
     */
    public static String STATE_FILE = "bt";

    // Storage for bluetooth device information
    BluetoothDeviceList btState = null;

    // Returns true for a mono headset, false otherwise.
    public boolean isMonoDevice(BluetoothDevice dev) {
        // The device's state is not used here; only btType and the A2DP flag are checked. With
        // BT_DEFAULT, a non-null device counts as mono exactly when A2DP is off. For example, A2DP
        // on gives false and A2DP off gives true.
        AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        boolean ret;
        if (btType == BT_DEFAULT) {
            ret = (dev != null) && !mgr.isBluetoothA2dpOn();
            Log.d(LOG_TAG, "isMono returned " + ret);
        }
        else {
            Log.d(LOG_TAG, "isMono btType = " + btType);
            Log.d(LOG_TAG, "isMono BTUtil.getInstance(mContext).getType(dev.getAddress()) = " + getTypeForAddress(dev.getAddress()));
            // For TYPE_UNKNOWN, a device is mono if its saved type is TYPE_MONO, or if its class
            // matches the headset list but not the stereo list. For example, an
            // AUDIO_VIDEO_WEARABLE_HEADSET without the stereo service bit fails the stereo check
            // and passes the headset check, so it counts as mono.
            if (btType == TYPE_UNKNOWN) ret = (getTypeForAddress(dev.getAddress()) == TYPE_MONO ||
                                            (dev != null && 
                                            !isDeviceOfType(dev, TYPE_STEREO) && isDeviceOfType(dev, TYPE_HEADSET)));
            else ret = (btType == TYPE_MONO) ? true : false;
        }
        return ret;
    }

    public boolean isMonoHeadset() {
        Log.i(LOG_TAG, "BTManager isMono()");
        boolean ret;
        // getCurrentHeadset2 is called again for the log and the result, and each call is a
        // separate reflective lookup. The device checked can therefore differ from the one tested
        // for null if the connection changes in between.
        if ((headset != null) && (getCurrentHeadset2(headset) != null)) {
            Log.i(LOG_TAG, "BTManager isMono() returning isMono(currentheadset) = " + 
                  isMonoDevice(getCurrentHeadset2(headset)));
            ret = isMonoDevice(getCurrentHeadset2(headset));
        }
        else {
            Log.i(LOG_TAG, "BTManager isMono() returning false ");
            ret = false;
        }
        return ret;
    }
    
    static String LOG_TAG = "BTManager";

    /**
     * The TYPE values are ordered so that a comparison "<= TYPE_HEADSET" selects exactly
     * TYPE_HEADSET (0) and TYPE_UNKNOWN (-1); routeAudio and getAudioState depend on this.
     */
    public static final int TYPE_STEREO = 1;
    public static final int TYPE_HEADSET = 0;
    public static final int TYPE_MONO = 2;
    public static final int TYPE_UNKNOWN = -1;
    /**
     * STATE values are compared with what getHeadsetState returns; a failed lookup gives -1, which
     * matches none of them.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    /**
     * Kept outside the TYPE range so that it can act as the "use AudioManager flags" mode in
     * isMonoDevice and isStereoDevice.
     */
    public static final int BT_DEFAULT = 10;
    public static final int ROUTE_STEREO = 1;
    public static final int ROUTE_MONO = 2;
    public static final int ROUTE_UNKNOWN = -1;

    /////// FRAMEWORK LISTENERS ///////
    // A static hash set of all BluetoothStateListeners
    static Set listeners = null;

    static int UNSET_STATE = -1;

    // Broadcast receiver for Bluetooth events
    static String HEADSET_ACTION = "android.bluetooth.headset.action.STATE_CHANGED";
    /**
     * Created when the class loads; getInstance registers it for HEADSET_ACTION and release
     * unregisters it.
     */
    static BroadcastReceiver headsetReceiver = new BluetoothStateReceiver();

    /** Last reflected state method of the BluetoothHeadset class. */
    private Method stateMethod;

    /**
     * Starts as BT_DEFAULT until setBtType changes it; getTypeForAddress also returns it as the
     * type of every address while btState is null.
     */
    private int btType = BT_DEFAULT;

    /**
     * Constructing directly skips the receiver registration, the listener set and the profile
     * proxy request that getInstance performs.
     */
    public BluetoothAudioManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept; later calls ignore their argument and return the
     * existing instance until release clears it.
     */
    public static BluetoothAudioManager getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothAudioManager(context);
            context.registerReceiver(headsetReceiver,
                                     new IntentFilter(HEADSET_ACTION));
            listeners = new HashSet();
            initHeadsetProxy(context);
        }
        return instance;
    }

    /**
     * If the device has the given service bit, the class switch is skipped and the result stays
     * true; otherwise the device class must appear in the type's list. AUDIO_VIDEO_CAR_AUDIO
     * appears in both the stereo and the headset lists, so such a device matches both. An
     * unrecognised type gives false.
     */
    private boolean isDeviceOfType(BluetoothDevice device, int type) {
        boolean retValue = true;
        if (type == TYPE_STEREO) {
            if (!hasClassFlag(device, 0x40000)) {
                switch (device.getBluetoothClass().getDeviceClass()) {
                    case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
                    case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
                    case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
                    case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
                        break;
                    default:
                        retValue = false;
                        break;
                }
            }

        }
        else if (type == TYPE_HEADSET) {
            if (!hasClassFlag(device, 0x40000)) {
                switch (device.getBluetoothClass().getDeviceClass()) {
                    case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
                    case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
                    case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
                         break;
                        default:
                       retValue = false;
                       break;
                }
            }
        }
        else if (type == TYPE_MONO) {
            // The mono check uses a different service bit and matches computer and phone device
            // classes instead of audio classes.
            if (!hasClassFlag(device, 0x100000)) {
                switch (device.getBluetoothClass().getDeviceClass()) {
                    case BluetoothClass.Device.COMPUTER_UNCATEGORIZED:
                    case BluetoothClass.Device.COMPUTER_DESKTOP:
                    case BluetoothClass.Device.COMPUTER_SERVER:
                    case BluetoothClass.Device.COMPUTER_LAPTOP:
                    case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA:
                    case BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA:
                    case BluetoothClass.Device.COMPUTER_WEARABLE:
                    case BluetoothClass.Device.PHONE_UNCATEGORIZED:
                    case BluetoothClass.Device.PHONE_CELLULAR:
                    case BluetoothClass.Device.PHONE_CORDLESS:
                    case BluetoothClass.Device.PHONE_SMART:
                    case BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY:
                    case BluetoothClass.Device.PHONE_ISDN:
                        break;
                    default:
                        retValue = false;
                        break;
                }
            }
        }
        else {
            retValue = false;
        }
        return retValue;
    }

    // On API 11 and up, request the headset profile proxy
    private static void initHeadsetProxy(Context context) {
        // getProfileProxy returns at once and passes any proxy to the listener later, so the
        // static headset can still be null straight after getInstance.
        if(Build.VERSION.SDK_INT >= 11){ // Build.VERSION_CODES.HONEYCOMB
            BluetoothServiceListener mServiceListener = new BluetoothServiceListener();
            adapter = BluetoothAdapter.getDefaultAdapter();

            // getDefaultAdapter returns null on hardware without Bluetooth; no proxy is requested
            // in that case.
            if(adapter != null){
                // 1 is the headset profile
                adapter.getProfileProxy(context, mServiceListener, 1);
            }
        }

    }

    /**
     * The flag is tested against the service-class bits of the device's BluetoothClass.
     */
    private boolean hasClassFlag(BluetoothDevice dev, int flag) {
        // BluetoothClass.hasService tests only the service-class bits, so the major and minor
        // device class bits never affect this result.
        boolean match = false;
        // Only the service-class bits are considered
        match = dev.getBluetoothClass().hasService(flag);

        return match;
    }

    /**
     * Calls close() through reflection. On success it clears the static headset and requests a
     * fresh proxy, in that order, so later calls create or receive a new one. If close() is
     * missing, the exception is logged and the headset reference stays as it was.
     */
    private void closeHeadset(BluetoothHeadset headset) {
        try {
            Class [] types = {};
            Method method = BluetoothHeadset.class.getMethod("close", types);
            AppLogger.info(LOG_TAG, " close: Success");
            Object[] parameters = {};
            method.invoke(headset, parameters);
            Log.e(LOG_TAG, "close() success ");
            // The closed proxy is dropped and a new one is requested for later routing.
            BluetoothAudioManager.headset = null;
            initHeadsetProxy(context);
        }
        catch (Exception e) {
            Log.e(LOG_TAG, "BluetoothHeadset close() not found ");
        }
    }

    /**
     * Tries getCurrentHeadset() on the given proxy first. If that fails, it falls back to the
     * first connected device of the static headset, not of the argument. It returns null when the
     * static headset is null, when getConnectedDevices returns null, or when the list is empty.
     */
    private BluetoothDevice getCurrentHeadset2(BluetoothHeadset headset) {
        BluetoothDevice device = null;
        try {
            Class [] types = {};
            Method method = BluetoothHeadset.class.getMethod("getCurrentHeadset", types);
            Object[] parameters = {};
            device = (BluetoothDevice) (method.invoke(headset, parameters));
            Log.e(LOG_TAG, "getCurrentHeadset(hs) success");
        }
        catch (Exception e) {
            Log.e(LOG_TAG, "getCurrentHeadset(hs) Not availaible return -1" + e.toString());
            if (BluetoothAudioManager.headset == null) {
                Log.e(LOG_TAG, "mBluetoothHeadset is null");
                device = null;
            }
            else {
                List<BluetoothDevice>  list = BluetoothAudioManager.headset.getConnectedDevices();
                if (list != null) {
                    if (list.size() == 0) {
                        device = null;
                    }
                    else {
                        for (BluetoothDevice d1 : list) {
                            Log.e("TAG",d1.getName());
                        }
                        // Uses the first entry in the framework's list when several devices are
                        // connected; the loop above only logs the names.
                        device = list.get(0);                   
                    }
                }
            }
        }
        return device;
    }

    /**
     * Uses whichever public constructor getConstructors lists first, and passes it the context and
     * null. Java does not fix the order of getConstructors. If that constructor does not accept
     * these two arguments, newInstance throws and the method returns null.
     */
    private BluetoothHeadset createHeadset() {
        BluetoothHeadset device = null;
        try {
            Class [] types = {Context.class, Object.class};
            Constructor[] constructors = BluetoothHeadset.class.getConstructors();

            Object[] parameters = { context, null };
            device = (BluetoothHeadset) (constructors[0].newInstance(parameters));
            Log.e(LOG_TAG, "BluetoothHeadset const success");
        }
        catch (Exception e) {
            Log.e(LOG_TAG, "BluetoothHeadset const failed");
            e.printStackTrace();
        }

        return device;
    }

    /**
     * Returns ROUTE_STEREO, ROUTE_MONO or ROUTE_UNKNOWN. For example, btType TYPE_HEADSET skips
     * all routing and returns ROUTE_UNKNOWN, while BT_DEFAULT with A2DP on returns ROUTE_STEREO
     * without touching SCO.
     */
    public int routeAudio(AudioManager mgr)
    {
        int ret = ROUTE_UNKNOWN;

        // Skip routing for a headset type, or for a connected uncharacterized headset while the type is unknown
        if (btType != TYPE_HEADSET && !(headset != null && getHeadsetState(headset) == STATE_CONNECTED && getTypeForAddress(getCurrentHeadset2(headset).getAddress()) <= TYPE_HEADSET && btType == TYPE_UNKNOWN)) {
            // When btType is TYPE_UNKNOWN, isStereoDevice returns false for a null device.
            if (isStereoDevice(getCurrentHeadset2(headset))) { // Always use stereo if it's available
                Log.e(LOG_TAG, "mBluetoothHeadset : " + headset);
                // The SCO state is read only for logging on the stereo path; it does not change
                // the result.
                boolean isScoOn = mgr.isBluetoothScoOn();              
                Log.d(LOG_TAG, "Stereo Type mgr.isBluetoothScoOn()= " + isScoOn);
                ret = ROUTE_STEREO;
            }
            else if (headset != null && getHeadsetState(headset) == STATE_CONNECTED && isMonoDevice(getCurrentHeadset2(headset))) { // SCO connection must be used for mono
                AppLogger.error(LOG_TAG, "mBluetoothHeadset : " + headset);

                // startBluetoothSco() and checking isBluetoothScoOn in loop
                if (!mgr.isBluetoothScoOn()) {
                    startSco(headset);
                    // Polls every 200 ms up to 2000 ms, so at most ten sleeps. ROUTE_MONO is
                    // returned even if SCO never comes on or the wait is interrupted.
                    int maxWaitTime = 2000; 
                    int waitedTime = 0;
                    try {
                        while (waitedTime < maxWaitTime && !mgr.isBluetoothScoOn()) {
                            Thread.sleep(200);
                            waitedTime += 200;
                        }
                        AppLogger.debug(LOG_TAG, "Waited time in ms is " + waitedTime);
                    } catch (InterruptedException Ex) {
                        AppLogger.debug(LOG_TAG, "Exception ServiceListener = " + Ex.getMessage());
                    }
                }
                ret = ROUTE_MONO;
            }
        }
        
        return ret;
    }

    /**
     * Returns -1 for TYPE_UNKNOWN; the list's own lookup decides the result for addresses it
     * lacks. btState is filled by shouldSaveState or saveType.
     */
    public int getTypeForAddress(String address) {
        int ret;
        // Return the bt type, if the BluetoothDeviceList was never initialized, assume it was the default value
        if (btState == null) ret = btType;
        else {
            ret = btState.getTypeByAddress(address);
            Log.d(LOG_TAG, "BT TYPE IS " + ret);
        }

        return ret;
    }

    /**
     * Creates a headset through reflection if none exists yet. The debug lines each make their own
     * reflective state and device lookups.
     */
    public String getHeadsetAddress() {
        if (headset == null) {
            headset = createHeadset();
        }
        else {
            AppLogger.debug(LOG_TAG, "mBluetoothHeadset is already initialized");
        }
        AppLogger.debug(LOG_TAG, "mBluetoothHeadset " + headset);
        AppLogger.debug(LOG_TAG, "getState(mBluetoothHeadset) " + getHeadsetState(headset));
        AppLogger.debug(LOG_TAG, "mBluetoothHeadset.getCurrentHeadset() " + getCurrentHeadset2(headset));
        // An address is returned only when the headset exists and its state is STATE_CONNECTED; a
        // failed state lookup (-1) gives null.
        boolean status = (headset != null) && (getHeadsetState(headset) == STATE_CONNECTED);

        return status ? getCurrentHeadset2(headset).getAddress() : null;
    }

    /**
     * Follows the same steps as getHeadsetAddress but returns the device name, with the same null
     * cases.
     */
    public String getHeadsetName() {
        if (headset == null) {
            headset = createHeadset();
        }
        else {
            AppLogger.debug(LOG_TAG, "mBluetoothHeadset is already initialized");
        }
        AppLogger.debug(LOG_TAG, "mBluetoothHeadset " + headset);
        AppLogger.debug(LOG_TAG, "getState(mBluetoothHeadset) " + getHeadsetState(headset));
        AppLogger.debug(LOG_TAG, "mBluetoothHeadset.getCurrentHeadset() " + getCurrentHeadset2(headset));
        boolean status = (headset != null) && (getHeadsetState(headset) == STATE_CONNECTED);

        return status ? getCurrentHeadset2(headset).getName() : null;
    }

    /**
     * Accepts any int. Values other than BT_DEFAULT and TYPE_UNKNOWN make isMonoDevice and
     * isStereoDevice return fixed answers.
     */
    public void setBtType(int type) {
        btType = type;
    }

    /**
     * Starts Bluetooth SCO through AudioManager.startBluetoothSco(),
     * falling back to BluetoothHeadset.startBluetoothSco().
     * 
     * @param headset The device to operate.
     */
    public void startSco(BluetoothHeadset headset) {
        // Calls AudioManager.startBluetoothSco() through reflection first and uses the headset's
        // own method only if that throws; if both fail, it just logs and returns.
        try {
            Class [] types = {};
            AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            Method method = AudioManager.class.getMethod("startBluetoothSco", types);
            Object[] parameters = {};
            method.invoke(mgr, parameters);
            Log.e(LOG_TAG, "AudioManager startBluetoothSco() success ");
        }
        catch (Exception e) {
            Log.e(LOG_TAG, "AudioManager startBluetoothSco() failed ");
            try {
                Class [] types = {};

                Method method = BluetoothHeadset.class.getMethod("startBluetoothSco", types);
                Object[] parameters = {};
                method.invoke(headset, parameters);
                Log.e(LOG_TAG, "BluetoothHeadset startBluetoothSco() success ");
            }
            catch (Exception e1) {
                Log.e(LOG_TAG, "BluetoothHeadset startBluetoothSco() failed ");
            }
        }
    }

    /**
     * File layout: an int count, then for each entry the name and address as UTF strings, followed
     * by hash and type as ints. loadState reads exactly this order, so both methods must change
     * together. MODE_PRIVATE replaces any earlier file.
     */
    public void saveState(BluetoothDeviceList bt) {
        FileOutputStream fout = null;
        ObjectOutputStream oout = null;
        try {
            Log.d(LOG_TAG, "BTState bt = " + bt.toString());

            fout = context.openFileOutput(STATE_FILE, Context.MODE_PRIVATE);

            oout = new ObjectOutputStream(fout);
            Log.e(LOG_TAG, "bt =" + bt.devices);
            Log.e(LOG_TAG, "bt size=" + bt.devices.size());

            // The count comes first so that loadState knows how many four-field records follow.
            oout.writeInt(bt.devices.size());

            // bt.devices must really be a HashSet, or the cast throws; the catch then only logs
            // and leaves a partly written file. writeUTF also throws on a null name or address.
            for (BluetoothDeviceEntry d : (HashSet<BluetoothDeviceEntry>)(bt.devices)) {
                Log.e(LOG_TAG, "bt name=" + d.name);
                oout.writeUTF(d.name);

                Log.e(LOG_TAG, "bt address=" + d.address);
                oout.writeUTF(d.address);

                Log.e(LOG_TAG, "bt hashcode=" + d.hash);
                oout.writeInt(d.hash);

                Log.e(LOG_TAG, "bt type=" + d.type);
                oout.writeInt(d.type);
            }

            Log.d(LOG_TAG, "Saving success");

        } catch (Exception e) {
            Log.d(LOG_TAG, "Exception in Saving data " + e.toString());
        } finally {
            // Closing the object stream also closes the file stream under it; the second close and
            // any close failure are ignored.
            try {
                if (oout != null)
                    oout.close();
                if (fout != null)
                    fout.close();
            } catch (Exception e1) {
                // ignored
            }
        }
    }

    /**
     * Add a bluetooth listener.
     * @param b The listener.
     */
    public void addListener(BluetoothStateListener b) {
        // Duplicate listeners are not added twice, because the set is a HashSet.
        listeners.add(b);
    }

    /**
     * Turn speaker on / off
     *
     * @param routeSpeaker
     *            True to turn on speaker, False to turn off speaker.
     */
    boolean routeSpeaker = false;
    /**
     * this.routeSpeaker records whether this object turned the speaker on, and the speaker is only
     * turned off in that case. For example, if other code already turned the speaker on, a call
     * with true changes nothing, and a later call with false also leaves the speaker on.
     */
    public void setRoutingSpeaker(boolean routeSpeaker) {
        Log.d(LOG_TAG, "setRoutingSpeaker() = " + routeSpeaker);
        Log.d(LOG_TAG, "setRoutingSpeaker() routeSpeaker = " + this.routeSpeaker);
        AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // If we're supposed to route the speaker on, and the speaker is not already set as the output
        if (routeSpeaker && !mgr.isSpeakerphoneOn()) {
            this.routeSpeaker = true;
            mgr.setSpeakerphoneOn(true);
        } 
        // If we're supposed to turn the speaker off and the routing was on for the speaker previously
        else if (!routeSpeaker && this.routeSpeaker) {
            this.routeSpeaker = false;
            mgr.setSpeakerphoneOn(false);
        }
    }

    /**
     * With BT_DEFAULT the device is not checked at all, so even a null device gives the A2DP flag.
     * With TYPE_UNKNOWN, a device is stereo if its saved type is TYPE_STEREO or its class matches
     * both the stereo and headset lists; AUDIO_VIDEO_CAR_AUDIO is such a class. Other btType
     * values give true only for TYPE_STEREO.
     */
    public boolean isStereoDevice(BluetoothDevice device) {
        AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        boolean isStero;
        if (btType == BT_DEFAULT) {
            isStero = mgr.isBluetoothA2dpOn();
            Log.d(LOG_TAG, "isStereo returned " + isStero);
        }
        else if (btType == TYPE_UNKNOWN) isStero = (device != null &&
                                                  (getTypeForAddress(device.getAddress()) == TYPE_STEREO ||
                                                  isDeviceOfType(device, TYPE_STEREO) && isDeviceOfType(device, TYPE_HEADSET)));
        else isStero = (btType == TYPE_STEREO) ? true : false;
        
        return isStero;
    }

    /**
     * Stops Bluetooth SCO through AudioManager.stopBluetoothSco(),
     * falling back to BluetoothHeadset.stopBluetoothSco(), and closes the headset.
     * 
     * @param headset The device to operate.
     */
    public void stopSco(BluetoothHeadset headset) {
        // After SCO stops by either route, the static headset (not the argument) is closed; that
        // clears it and requests a new proxy.
        try {
            Class [] types = {};
            AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            Method method = AudioManager.class.getMethod("stopBluetoothSco", types);
            Object[] parameters = {};
            method.invoke(mgr, parameters);
            Log.e(LOG_TAG, "AudioManager stopBluetoothSco() success ");
            if (BluetoothAudioManager.headset != null) {
                AppLogger.info(LOG_TAG, " stopBluetoothSco: Bluetooth Binder Clear");
                closeHeadset(BluetoothAudioManager.headset);
            }
        }
        catch (Exception e) {
            Log.e(LOG_TAG, "AudioManager stopBluetoothSco() failed ");
            try {
                Class [] types = {};

                Method method = BluetoothHeadset.class.getMethod("stopBluetoothSco", types);
                Object[] parameters = {};
                method.invoke(headset, parameters);
                if (BluetoothAudioManager.headset != null) {
                    AppLogger.info(LOG_TAG, " stopBluetoothSco: Bluetooth Binder Clear");
                    closeHeadset(BluetoothAudioManager.headset);            
                }
                Log.e(LOG_TAG, "BluetoothHeadset stopBluetoothSco() success ");
            }
            catch (Exception e1) {
                Log.e(LOG_TAG, "BluetoothHeadset stopBluetoothSco() failed ");
            }
        }

    }

    /**
     * SCO is stopped only when the headset reports STATE_CONNECTED and AudioManager reports SCO
     * on; otherwise nothing happens apart from logging.
     */
    public void stopBluetoothAudio(AudioManager mgr) {
        Log.i(LOG_TAG, "AudioManager stopBT");
        if (headset != null)
            Log.i(LOG_TAG, "mPlayer cleanup: mBluetoothHeadset" + headset +
                  "mBluetoothHeadset State : " + getHeadsetState(headset));
        Log.i(LOG_TAG, "mgr.isBluetoothScoOn() = " + mgr.isBluetoothScoOn());
        if ((headset != null) && (getHeadsetState(headset) == STATE_CONNECTED) && mgr.isBluetoothScoOn()) {
            stopSco(headset);
        }
    }

    /**
     * To remove bluetooth listeners.
     * @param b The listener.
     */
    public void removeListener(BluetoothStateListener b) {
        // Removing a listener that is not in the set does nothing.
        if (listeners.contains(b)) {
            AppLogger.error(this, "removeListener " + b.toString());
            listeners.remove(b);
        }
    }

    // Get the headset state
    public int getHeadsetState(BluetoothHeadset headset) {
        // Tries getState(), then getState(device), then getConnectionState(device), and keeps the
        // first result that works, or -1. getConnectionState returns profile states in which
        // connected is also 2, so callers can compare the result with STATE_CONNECTED either way.
        // stateMethod is overwritten on every attempt.
        int state = -1;
        try {
            Class [] types = {};
            stateMethod = BluetoothHeadset.class.getMethod("getState", types);
            Object[] parameters = {};
            state = ((Integer)(stateMethod.invoke(headset, parameters))).intValue();
            Log.e(LOG_TAG, "getState() success state = " + state);
        }
        catch (Exception e) {
            Log.e(LOG_TAG, "getState() Not availaible try getState(Bluetoothdevice)" + e.toString());
            try {
                Class [] types = { BluetoothDevice.class };
                stateMethod = BluetoothHeadset.class.getMethod("getState", types);
                Object[] parameters = { this.getCurrentHeadset2(headset) };
                state = ((Integer)(stateMethod.invoke(headset, parameters))).intValue();
                Log.e(LOG_TAG, "getState(BTdevice) success");
            }
            catch (Exception e1) {
                Log.e(LOG_TAG, "getState(BTdevice) Not availaible return -1" + e1.toString());
                try {
                    Class [] types = { BluetoothDevice.class };
                    stateMethod = BluetoothHeadset.class.getMethod("getConnectionState", types);
                    Object[] parameters = { this.getCurrentHeadset2(headset) };
                    // This last attempt is invoked on the static headset rather than the argument,
                    // while the device still comes from the argument.
                    state = ((Integer)(stateMethod.invoke(this.headset, parameters))).intValue();
                    Log.e(LOG_TAG, "getState(BTdevice) success");
                }
                catch (Exception e11) {
                    Log.e(LOG_TAG, "getState(BTdevice) Not availaible return -1" + e11.toString());
                }
            }
        }

        return state;

    }

    /**
     * Returns null if no proxy has arrived and reflective construction fails.
     */
    public BluetoothHeadset getHeadset() {
        if (headset == null) {
            headset = createHeadset();
        }
        return headset;
    }

    // Returns 2 when audio is routed to the speaker, 0 for a connected mono headset, 3 otherwise
    public int getAudioState() {
        int ret;
        if (this.btType == TYPE_HEADSET){
            setRoutingSpeaker(true);
            ret = 2;
        }
        else {
           if  (headset != null && getHeadsetState(headset) == STATE_CONNECTED &&
                (getTypeForAddress(getCurrentHeadset2(headset).getAddress()) <= TYPE_HEADSET && btType == TYPE_UNKNOWN)) {
               setRoutingSpeaker(true);
               ret = 2;
           }
           else {
               ret = (headset != null && getHeadsetState(headset) == STATE_CONNECTED && isMonoDevice(getCurrentHeadset2(headset))) ? 0 : 3;
           }
        }

        return ret;
    }

    /**
     * Returns true only when the adapter is on, a connected headset address exists, and either no
     * saved list exists, the address is not in it, or the list reports it as unconnected. As a
     * side effect, btState is replaced by the freshly loaded list, which may be null. The paired
     * devices are only used for a log line.
     */
    public boolean shouldSaveState() {
        boolean result = false;
        String remoteDeviceAdd = null;
        Set pairedDevices = null;
        BluetoothAdapter btDefAdapt = BluetoothAdapter.getDefaultAdapter();
        if ((btDefAdapt != null) && (btDefAdapt.getState() == BluetoothAdapter.STATE_ON)) {
            pairedDevices = btDefAdapt.getBondedDevices();
            remoteDeviceAdd = getHeadsetAddress();
            btState = loadState();
            if (btState != null) {
                if (remoteDeviceAdd == null) {
                    result = false;
                    Log.d(LOG_TAG, "No Current Headset");
                }
                else if (btState.containsAddress(remoteDeviceAdd) == false) {
                    Log.d(LOG_TAG, "containsAdd(add) false");
                    result =  true;
                }
                else if (btState.containsUnconnected(remoteDeviceAdd) == true) {
                    Log.d(LOG_TAG, "notCharacterized true");
                    result =  true;
                }
                else {
                    result = false;
                    Log.d(LOG_TAG, "Matched so Return now");
                }
            }
            else {
                // NO previously saved list
                if (remoteDeviceAdd == null) {
                    result = false;
                    Log.d(LOG_TAG, "No Current Headset");
                }
                else {
                    Log.d(LOG_TAG, "New devices Found size = " + pairedDevices.size());
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Reads back saveState's format in the same field order. A missing, short or unreadable file
     * makes the whole call return null, and any records already read are discarded.
     */
    public BluetoothDeviceList loadState() {
        BluetoothDeviceList deviceList = null;
        try {
            FileInputStream fin = context.openFileInput(STATE_FILE);
            Log.e(LOG_TAG, "fin = " + fin);
            ObjectInputStream in = new ObjectInputStream(fin);
            Log.e(LOG_TAG, "in = " + in);
            int num = in.readInt();
            Log.d(LOG_TAG, "read num =" + num);
            String readStrg = null;
            BluetoothDeviceEntry d;
            // Replaced on each load, so the list gets a set built only from this file read.
            savedDevices = new HashSet();
            for (int i = 0; i < num; i++) {
                d = new BluetoothDeviceEntry();

                readStrg = in.readUTF();
                d.name = readStrg;
                Log.d(LOG_TAG, "read name =" + readStrg);

                readStrg = in.readUTF();
                d.address = readStrg;
                Log.d(LOG_TAG, "read address =" + readStrg);

                int readInt = in.readInt();
                d.hash = readInt;
                Log.d(LOG_TAG, "read hashcode =" + readInt);

                int readInt1 = in.readInt();
                d.type = readInt1;
                Log.d(LOG_TAG, "read type =" + readInt1);

                savedDevices.add(d);
            }
            deviceList = new BluetoothDeviceList();
            deviceList.setDevices(savedDevices);
            Log.e(LOG_TAG, "bt_state = " + deviceList);
            in.close();
            fin.close();

        }
        catch (Exception ex) {
            Log.e(LOG_TAG, "Exception in Reading data " + ex.toString());
            deviceList = null;
        }
        return deviceList;
    }

    /**
     * Holds the set built by the most recent successful or partial loadState.
     */
    private HashSet savedDevices;

    // Returns the currently connected headset device
    public BluetoothDevice getCurrentDevice() {
        // Reuses the shared proxy or creates one through reflection, then returns its current
        // device, which may be null.
        if (headset == null) {
            headset = createHeadset();
        }
        else {
            AppLogger.debug(LOG_TAG, "mBluetoothHeadset is already initialized");
        }
        AppLogger.debug(LOG_TAG, "mBluetoothHeadset " + headset);
        AppLogger.debug(LOG_TAG, "getState(mBluetoothHeadset) " + getHeadsetState(headset));
        AppLogger.debug(LOG_TAG, "mBluetoothHeadset.getCurrentHeadset() " + getCurrentHeadset2(headset));
        return getCurrentHeadset2(headset);
    }

    /**
     * getCurrentDevice is called several times, and each call is a separate lookup. If btState is
     * null, a new list is seeded with the current device; that device's type is then updated and
     * the whole list is saved. When no device is connected, nothing is recorded.
     */
    public void saveType(int type) {
        Log.e(LOG_TAG, "saveType add = " + getCurrentDevice() + " type =" + type);
        if (getCurrentDevice() == null) {
            Log.e(LOG_TAG, "BT Device is null");
            return;
        }
        else {
            Set d = new HashSet();
            d.add(getCurrentDevice());
            if (btState == null) {
                btState = new BluetoothDeviceList(d);
            }
            btState.updateDevice(getCurrentDevice(), type);
            saveState(btState);
        }
    }

    // Unregisters the headset receiver and clears the shared state
    public void release() {
        // The receiver is unregistered only while an instance exists, so a second release does not
        // unregister it twice. Both the static headset and the instance are cleared, but the
        // listener set is kept.
        if (instance != null) {
            context.unregisterReceiver(headsetReceiver);
        }
        headset = null;
        instance = null;
    }
}
