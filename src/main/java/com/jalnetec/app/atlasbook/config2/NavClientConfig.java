/*
 * Supplies the client's configuration: the network settings, numbered string properties, feature
 * switches, formatters and the template asset. getNetworkConfig keeps one NetworkConfig per mode
 * in static fields shared by all instances and refreshes it from the engine helper and AppSettings
 * on every call. Screen metrics taken at construction feed the tile-count and density properties,
 * and the mode fixed at construction selects the network setup.
 */
package com.jalnetec.app.atlasbook.config2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.debug.Debug;
import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.client.NetworkConfig;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.PhoneNumber;
import com.alvedor.DROIDRAZR.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class NavClientConfig implements IClientConfig {
	/**
	 * Returned by getProperty for property 16.
	 */
	public static final String APP_ID = "YOUR_APP_ID";

	/**
	 * Read once when the class loads, so isEnabled(1) does not see later changes to test mode,
	 * whereas getProperty(22) asks AppConfig on each call.
	 */
	private static final boolean debugEnabled = AppConfig.isTestModeEnabled();

	public static final int MODE_DEFAULT = 0;

	public static final int MODE_ALTERNATE = 1;

	/**
	 * Holds the application context, never the context passed in, so an instance does not keep an
	 * activity alive; AuthNetworkConfig reads it too.
	 */
	protected Context context;

	/**
	 * Returned for property 19; "UTF-8" unless a constructor taking a charset is used.
	 */
	private String charset;

	private int screenDensity;

	/**
	 * Number of 256-pixel tiles that cover the screen, set in initScreenMetrics; property 18
	 * returns four times it.
	 */
	private int tileCount;

	private String templatePath = "data/n1";

	/**
	 * Static, so every instance in default mode shares and overwrites the same object; altConfig
	 * does the same for alternate mode.
	 */
	private static NetworkConfig defaultConfig;

	private static NetworkConfig altConfig;

	private int mode;

	/**
	 * Host port used in default mode when SSL is on.
	 */
	private int port = 8129;

	public NavClientConfig(Context context) {
		this(context, MODE_DEFAULT);
		initScreenMetrics();
	}

	public NavClientConfig(Context context, int mode) {
		this(context, "UTF-8", mode);
	}

	public NavClientConfig(Context context, String charset) {
		this(context, charset, MODE_DEFAULT);
	}

	/**
	 * Every other constructor ends here, so mode, context and charset are set before
	 * initScreenMetrics reads the context.
	 */
	public NavClientConfig(Context context, String charset, int mode) {
		// The application context is stored instead of the given one
		this.mode = mode;
		this.context = context.getApplicationContext();
		this.charset = charset;
		initScreenMetrics();
	}

	private void initScreenMetrics() {

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();

		wm.getDefaultDisplay().getMetrics(dm);

		screenDensity = dm.densityDpi;

		// Adds one tile in each direction. Example: 480x854 pixels gives (2+1) * (4+1) = 15 tiles,
		// so property 18 becomes 60.
		tileCount = (int) ((Math.ceil(dm.widthPixels / 256.) + 1) * (Math.ceil(dm.heightPixels / 256.) + 1));

	}

	/**
	 * Combines four fixed masks into one bit set; isEnabled(1) passes it to Debug to enable or
	 * disable that group of sources.
	 */
	private long debugSourceMask() {
		long MASK_J2SE_CORE = 0x200000200ffL;
		long MASK_J2SE_UI = 0x10000100L;
		long MASK_INFOSDK = 0x20000000001e00L;
		long MASK_NBPLATFORM = 0x15000000000L;

		return (MASK_J2SE_CORE | MASK_J2SE_UI | MASK_INFOSDK | MASK_NBPLATFORM);
	}

	/**
	 * Null gives "", a Location gives Utilities' formatting, and any other type throws
	 * IllegalArgumentException.
	 */
	public String formatLocation(Object location) {
		String str = "";
		if (location == null) {
			str = "";
		} else if (location instanceof Location) {
			str = Utilities.formatLocation((Location) location);
		} else {
			throw new IllegalArgumentException("location object must be instance of com.jalnetec.nb.data.Location");
		}
		return str;
	}

	/**
	 * Same rule as formatLocation, for PhoneNumber.
	 */
	public String formatPhoneNum(Object phoneNumber) {
		String str = "";
		if (phoneNumber == null) {
			str = "";
		} else if (phoneNumber instanceof PhoneNumber) {
			str = Utilities.formatPhoneNumber((PhoneNumber) phoneNumber);
		} else {
			throw new IllegalArgumentException(
					"phoneNumber object must be instance of com.jalnetec.nb.data.PhoneNumber");
		}
		return str;
	}

	public String formatRouteSettings(Object routeSettings) {
		return null;
	}

	/**
	 * Takes the cached config for this mode or, if none exists, a plain NetworkConfig for
	 * alternate mode or an AuthNetworkConfig for default mode. Every field is then refilled, so a
	 * cached object picks up the current token, carrier, locale and settings on each call.
	 */
	public NetworkConfig getNetworkConfig() {
		NetworkConfig config = (this.mode == MODE_ALTERNATE) ? altConfig : defaultConfig;
		if (config == null) {
			if (this.mode == MODE_ALTERNATE) {
				config = new NetworkConfig();
				config.setAuthenticationToken(UiEngine.initialize(this.context).getE2Helper().getAuthToken());
			} else {
				config = new AuthNetworkConfig(this);
				config.setAuthenticationToken(UiEngine.initialize(this.context).getE2Helper().getAuthToken());
			}
		}
		config.setAuthenticationToken(UiEngine.initialize(this.context).getE2Helper().getAuthToken());
		config.setCarrier(UiEngine.initialize(this.context).getE2Helper().getCarrierName());
		// The host starts as the helper's country value and is replaced below when AppSettings
		// holds a host setting.
		config.setHostName(UiEngine.initialize(this.context).getE2Helper().getCountry());

		// SSL counts as on when no setting is stored. Only default mode with SSL on uses the fixed
		// port and the TLS property; alternate mode or SSL off uses the helper's port.
		boolean sslEnabled = AppSettings.getInstance(this.context).hasSslSetting() ? AppSettings.getInstance(
				this.context).isSslEnabled() : true;
		if (this.mode != MODE_ALTERNATE && sslEnabled) {
			config.setHostPort(this.port);
			config.setProperty("TLS_SERVER_CN", "tls-server.example");
		} else {
			config.setHostPort(UiEngine.initialize(this.context).getE2Helper().getPort());
		}
		config.setDevice(UiEngine.initialize(this.context).getE2Helper().getDeviceModel());
		config.setLocale(UiEngine.initialize(this.context).getE2Helper().getCurrentLocale());
		config.setMdn(UiEngine.initialize(this.context).getE2Helper().getPhoneNumberFallback());
		config.setServlets(AppSettings.getInstance(this.context).getServletMapping());
		config.setClientGuid(AppSettings.getInstance(this.context).getGuid());
		String deviceId = UiEngine.initialize(context).getE2Helper().getDeviceImei();
		deviceId = (deviceId == null) ? "" : deviceId;
		config.setDeviceSerialNumber(deviceId);

		if (AppSettings.getInstance(this.context).hasHostSetting()) {
			config.setHostName(AppSettings.getInstance(this.context).getHost());
		}

		// Compression is set only when stored, otherwise the config keeps its current value.
		if (AppSettings.getInstance(this.context).hasCompressionSetting()) {
			config.setCompression(AppSettings.getInstance(this.context).isCompressionOn());
		}
		// Stores the filled config back in this mode's static slot for later calls and other
		// instances.
		if (this.mode == MODE_ALTERNATE) {
			altConfig = config;
		} else {
			defaultConfig = config;
		}
		return config;
	}

	/**
	 * Maps numeric property ids to strings; ids not listed return null.
	 */
	public String getProperty(int propId) {
		switch (propId) {
		case 7:
			return ".";
		case 11:
			if ("11".equals("5")) {
				Logger.info(this, "IClientProperties ::: VERSION5");
				return "5";
			} else if (!"11".equals("5")) {
				Logger.info(this, "IClientProperties ::: GBB");
				return "6";
			}
		case 12:
			// GUID bytes are decoded as ISO-8859-1, one character per byte; with no GUID stored
			// the result is null.
			byte[] guid = AppSettings.getInstance(context).getGuid();
			String guidString = null;
			if (guid != null) {
				try {
					guidString = new String(guid, "ISO-8859-1");
				} catch (UnsupportedEncodingException ex) {

				}
			}
			return guidString;
		case 16:
			return APP_ID;
		case 17:
			return String.valueOf(64);
		case 18:
			return String.valueOf(this.tileCount * 4);
		case 19:
			return this.charset;
		case 21:
			return "10";
		case 22:
			// "-1" unless test mode is on, then "0".
			if (!AppConfig.isTestModeEnabled())
				return "-1";
			return "0";
		case 24:
			return String.valueOf(128);
		case 26:
			return "";
		case 27:
			return "128";
		case 28:
			return String.valueOf(854 * 1);
		case 29:
			return String.valueOf(854 * 1);
		case 30:
			return String.valueOf(this.screenDensity);
		case 31:
			return UiEngine.getInstance().getE2Helper().getCurrentLocale();
		case 33:
			return "8";
		case 34:
			String cacheSize = UiEngine.getInstance().getE2Helper().getServerKey();
			Logger.info(this, "CM_ON_DEMAND_CACHE_SIZE=" + cacheSize);
			return cacheSize;
		case 35:
			String signCacheSize = UiEngine.getInstance().getE2Helper().getServerSecret();
			Logger.info(this, "CM_ON_DEMAND_OVERHEAD_SIGN_CACHE_SIZE=" + signCacheSize);
			return signCacheSize;
		case 40:
			return "assets:/raw_fileset";
		default:
			return null;
		}
	}

	/**
	 * Returns null when the asset cannot be opened; the caller must check for that and close the
	 * stream.
	 */
	public InputStream getTemplateStream() {
		InputStream stream = null;
		try {
			stream = context.getAssets().open(templatePath);
		} catch (Exception e) {
			Logger.error(this, e.toString());
		}
		return stream;
	}

	/**
	 * Maps numeric feature ids to on/off; ids not listed return false.
	 */
	public boolean isEnabled(int featureId) {
		switch (featureId) {
		case 1:
			// When debugging is on, each call also reconfigures Debug from the stored log source:
			// the main-feature source enables only the mask's sources, the other-feature source
			// enables all but them, and any other value enables all sources; the level filter then
			// comes from AppSettings.
			if (!debugEnabled) {
				return false;
			} else {
				String jccLogSource = AppSettings.getInstance(this.context).getJccLogSource();
				if (this.context.getString(R.string.IDS_JCC_LOG_MAIN_FEATURE).equals(jccLogSource)) {
					Debug.disableALL();
					Debug.enableSource(debugSourceMask());
				} else if (this.context.getString(R.string.IDS_JCC_LOG_OTHER_FEATURE).equals(jccLogSource)) {
					Debug.enableALL();
					Debug.disableSource(debugSourceMask());
				} else {
					Debug.enableSource(Debug.DEBUG_SOURCE_ALL); // enable all DebugSources
				}
				Debug.setLevelFilter(AppSettings.getInstance(this.context).getJccLogLevel());
			}
			return debugEnabled;
		case 3:
			return AppSettings.getInstance(this.context).isVerboseJccLog();
		case 4:
			return AppSettings.getInstance(this.context).isVerboseQaLog();
		case 5:
			return AppSettings.getInstance(this.context).isRoamingMock();
		case 13:
			return true;
		case 14:
			return true;
		case 15:
			if (AppSettings.getInstance(this.context).getShareTraffic().equals("0")) {
				return true;
			} else if (AppSettings.getInstance(this.context).getShareTraffic().equals("1")) {
				return false;
			}
		case 25:
			return AppSettings.getInstance(this.context).isQaLogUsed();
		case 20:
			return AppSettings.getInstance(this.context).isWifiCollectEnabled();
		case 32:
			// False when no ignore-token setting is stored.
			if (AppSettings.getInstance(this.context).hasIgnoreTokenSetting()) {
				return AppSettings.getInstance(this.context).isIgnoreToken();
			}
			return false;
		case 23:
			return true;
		default:
			return false;
		}
	}
}
