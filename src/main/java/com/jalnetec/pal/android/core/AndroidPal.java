package com.jalnetec.pal.android.core;

import android.content.Context;

import com.jcraft.jzlib.ZInputStream;
import com.jalnetec.nb.location.internal.NBNetworkLocationProvider;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.pal.android.cache.AndroidFileStore;
import com.jalnetec.pal.android.cache.AndroidStoreFactory;
import com.jalnetec.pal.android.cache.LocationTileCache;
import com.jalnetec.pal.android.cache.TileCache;
import com.jalnetec.pal.android.connection.AndroidConnectivityManager;
import com.jalnetec.pal.android.connection.ApnConnectionHandler;
import com.jalnetec.pal.android.core.settings.SettingsHolder;
import com.jalnetec.pal.android.crypto.AesCrypter;
import com.jalnetec.pal.android.crypto.AndroidLogger;
import com.jalnetec.pal.android.crypto.AndroidMathUtilities;
import com.jalnetec.pal.android.crypto.AndroidMediaUtil;
import com.jalnetec.pal.android.crypto.AndroidPlatform;
import com.jalnetec.pal.android.gps.GpsLocationProvider;
import com.jalnetec.pal.android.recording.AsrRecorder;
import com.jalnetec.pal.android.telephony.CellTelephonyMonitor;
import com.jalnetec.pal.android.wifi.AndroidWifiManager;
import com.jalnetec.pal.gps.IGPSLocationProvider;
import com.jalnetec.pal.location.ILocationCache;
import com.jalnetec.pal.location.INetworkLocationProvider;
import com.jalnetec.pal.media.AudioRecorder;
import com.jalnetec.pal.network.IConnectionHandler;
import com.jalnetec.pal.network.NetworkConnectivityManager;
import com.jalnetec.pal.store.IFileFactory;
import com.jalnetec.pal.store.IStoreFactory;
import com.jalnetec.pal.store.ITileCache;
import com.jalnetec.pal.telephony.ITelephonyStatusMonitor;
import com.jalnetec.pal.utils.IMathUtilities;
import com.jalnetec.pal.utils.INBCrypter;
import com.jalnetec.pal.utils.IRemoteQALogHandler;
import com.jalnetec.pal.utils.IRemoteQALogUploadListener;
import com.jalnetec.pal.utils.LoggerUtility;
import com.jalnetec.pal.utils.MediaUtil;
import com.jalnetec.pal.utils.Platform;
import com.jalnetec.pal.wifi.IWifiManager;
import com.jalnetec.pal.wifi.IWifiScanListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * Android implementation of IPAL; builds all platform services once from the application context
 * and returns them through the getters.
 */
public class AndroidPal implements IPAL {

	/** The connectionHandler */
	IConnectionHandler connectionHandler;

	/** The storeFactory */
	IStoreFactory storeFactory;

	/** The wifiManager */
	IWifiManager wifiManager;

	/** The mathUtilities */
	IMathUtilities mathUtilities;

	/** The loggerUtility */
	LoggerUtility loggerUtility;

	/** The gpsProvider */
	IGPSLocationProvider gpsProvider;

	/** The telephonyMonitor */
	ITelephonyStatusMonitor telephonyMonitor;

	/** The connectivityManager */
	NetworkConnectivityManager connectivityManager;

	/** the Tile Cache */
	ITileCache tileCache;

	/** Platform */
	Platform platform;

	/** The file Factory */
	IFileFactory fileFactory;

	/** The media util */
	MediaUtil mediaUtil;

	/**
	 * Application context
	 */
	Context context;

	/**
	 * SettingsHolder
	 */
	SettingsHolder settings;

	/**
	 * Constructs an instance of AndroidPal with the given Context.
	 * 
	 * @param context
	 *            the context
	 */
	public AndroidPal(Context context) {
		this(context, null);
	}

	/**
	 * Constructs an instance of AndroidPal with the given Context and SettingsHolder.
	 * 
	 * @param context
	 *            the Context
	 * @param settingsHolder
	 *            the SettingsHolder
	 */
	public AndroidPal(Context context, SettingsHolder settingsHolder) {
		// A null context is rejected because every service below is built from it.
		if (context == null) {
			throw new IllegalArgumentException();
		}

		// Without a holder the defaults from SettingsHolder are used.
		if (settingsHolder == null) {
			settingsHolder = new SettingsHolder();
		}

		// The application context is kept rather than the given one, so the services are not tied
		// to the caller's lifetime.
		this.context = context.getApplicationContext();
		this.settings = settingsHolder;

		connectionHandler = new ApnConnectionHandler(this.context);
		storeFactory = AndroidStoreFactory.getInstance(this.context);
		wifiManager = new AndroidWifiManager(this.context);
		mathUtilities = new AndroidMathUtilities();
		loggerUtility = new AndroidLogger();
		gpsProvider = GpsLocationProvider.getInstance(this.context, settingsHolder);
		telephonyMonitor = CellTelephonyMonitor.getInstance(this.context);
		connectivityManager = AndroidConnectivityManager.getInstance(this.context);
		tileCache = new TileCache(this.context);
		platform = new AndroidPlatform();
		fileFactory = AndroidFileStore.getInstance(this.context);
		mediaUtil = AndroidMediaUtil.getInstance(this.context);
	}

	/**
	 * Gets the context
	 * 
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * Release all resource used by PAL
	 */
	@Override
	public void destroy() {
		connectionHandler.destroy();
		telephonyMonitor.destroy();
		gpsProvider.destroy();
		connectivityManager.destroy();

		// After this call the getters for these services return null; getGPSProvider and
		// getTelephonyManager still call getInstance again.
		connectionHandler = null;
		storeFactory = null;
		wifiManager = null;
		mathUtilities = null;
		tileCache = null;
		telephonyMonitor = null;
		gpsProvider = null;
		connectivityManager = null;
		mediaUtil = null;
	}

	/**
	 * The PAL should return an AudioRecorder that can be used to capture an audio stream [pcm] and a captured encoded audio streams [amr].
	 */
	@Override
	public AudioRecorder getAudioRecorder() {
		// Each call returns a new recorder that must be initialized before recording.
		return new AsrRecorder();
	}

	/**
	 * Get the connection Handler.
	 * 
	 * @return The connection handler.
	 */
	@Override
	public IConnectionHandler getConnectionHandler() {
		return connectionHandler;
	}

	/**
	 * Get connectivity Manager.
	 * 
	 * @return The Network Connectivity Manager.
	 */
	@Override
	public NetworkConnectivityManager getConnectivityManager() {
		return connectivityManager;
	}

	/**
	 * To have an implementation for cryptography.
	 * 
	 * @return a new INBCrypter implementation.
	 */
	@Override
	public INBCrypter getCrypter() {
		return new AesCrypter();
	}

	/**
	 * Gets the file factory.
	 * 
	 * @return the fileFactory
	 */
	@Override
	public IFileFactory getFileFactory() {
		return fileFactory;
	}

	/**
	 * The PAL should provide the GPSProvider instance
	 * 
	 * @return the instance of IGPSLocationProvider
	 */
	@Override
	public IGPSLocationProvider getGPSProvider() {
		// Calls getInstance again with the stored context and settings instead of returning the
		// gpsProvider field.
		return GpsLocationProvider.getInstance(context, settings);
	}

	/**
	 * The PAL should return a tile cache object, implementing ITileCache interface.
	 * 
	 * @return a tile cache
	 */
	@Override
	public ITileCache getImageTileCache() {
		return tileCache;
	}

	/**
	 * Gets a PAL implementation of a location cache
	 * 
	 * @return an instance of location cache
	 */
	@Override
	public ILocationCache getLocationCache() {
		return LocationTileCache.getInstance(context, "LocCache"); //$NON-NLS-1$
	}

	/**
	 * The PAL gets a reference to the PAL LoggerUtility
	 * 
	 * @return the logger utility
	 */
	@Override
	public LoggerUtility getLoggerUtility() {
		return loggerUtility;
	}

	/**
	 * The PAL should return mathUtilities, implementing IMathUtilities.
	 * 
	 * @return the math and geometry utilities
	 */
	@Override
	public IMathUtilities getMathUtilities() {
		return mathUtilities;
	}

	/**
	 * The PAL should return the MediaUtil instance
	 * 
	 * @return the instance of MediaUtil
	 */
	@Override
	public MediaUtil getMediaUtil() {
		return mediaUtil;
	}

	/**
	 * Get a platform instance
	 * 
	 * @return an instance of the platform utility object
	 */
	@Override
	public Platform getPlatform() {
		return platform;
	}

	/**
	 * Gets a network location provider.
	 * 
	 * @return a new NBNetworkLocationProvider instance.
	 */
	@Override
	public INetworkLocationProvider getRemoteNetworkLocationProvider() {
		return new NBNetworkLocationProvider();
	}

	/**
	 * Remote QA log handling is not provided.
	 * 
	 * @param listener
	 *            the listener of upload completion events.
	 * @return always null
	 */
	@Override
	public IRemoteQALogHandler getRemoteQALogHandler(IRemoteQALogUploadListener listener) {
		return null;
	}

	/**
	 * The Bdp should call this method to get a reference to the PAL's IStoreFactory implementation.
	 * 
	 * @return an IStoreFactory implementation
	 */
	@Override
	public IStoreFactory getStoreFactory() {
		return storeFactory;
	}

	/**
	 * The PAL should provide an instance of the ITelephonyMonitor
	 * 
	 * @return the telephony Monitor
	 */
	@Override
	public ITelephonyStatusMonitor getTelephonyManager() {
		// Calls getInstance again rather than returning the telephonyMonitor field, so it still
		// works after destroy.
		return CellTelephonyMonitor.getInstance(context);
	}

	/**
	 * The PAL should return a wifi manager implementation, implementing IWifiManager interface.
	 * 
	 * @param listener
	 *            listen the event when the wifi scanning has been completed.
	 * @return a wifi manager
	 */
	@Override
	public IWifiManager getWifiManager(IWifiScanListener listener) {
		// The listener replaces any earlier one; after destroy this returns null and sets nothing.
		if (wifiManager != null) {
			wifiManager.setWifiChangeListener(listener);
		}

		return wifiManager;
	}

	/**
	 * Wraps the given stream in a {@link ZInputStream}.
	 * 
	 * @param in
	 *            input stream to read from
	 * @param nowrap
	 *            passed on to the ZInputStream
	 * @return the inflating input stream.
	 */
	@Override
	public InputStream getZInputStream(InputStream in, boolean nowrap) {
		try {
			return new ZInputStream(in, nowrap);
		} catch (IOException e) {
			// jzlib reports an inflater that fails to set up this way
			throw new IllegalStateException(e.toString());
		}
	}

	/**
	 * Not supported.
	 * 
	 * @throws UnsupportedOperationException
	 *             always
	 */
	@Override
	public boolean isRoaming() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Not supported.
	 * 
	 * @throws UnsupportedOperationException
	 *             always
	 */
	@Override
	public void setEmulateRoaming(boolean on) {
		throw new UnsupportedOperationException();
	}

}
