/*
 * Declares one access point for platform services: file and store factories, location and GPS
 * providers, network and connectivity, telephony, logging, media, crypto, Wi-Fi and math helpers.
 * Most members are plain getters that take no arguments. Two factories take a listener argument,
 * the roaming flag can be emulated, and destroy ends the life of the implementation. All
 * behaviour, including whether getters build new objects or return shared ones, belongs to the
 * implementing class.
 */
package com.jalnetec.nb.pal;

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

import java.io.InputStream;

public interface IPAL {
	
    Platform getPlatform();

	IFileFactory getFileFactory();

	IStoreFactory getStoreFactory();

	INetworkLocationProvider getRemoteNetworkLocationProvider();

	IConnectionHandler getConnectionHandler();

	ITelephonyStatusMonitor getTelephonyManager();

	ILocationCache getLocationCache();

	MediaUtil getMediaUtil();

	boolean isRoaming();

	/**
	 * Takes a flag that an implementation may use when answering isRoaming.
	 */
	void setEmulateRoaming(boolean emulateRoaming);

	LoggerUtility getLoggerUtility();
	
	/**
	 * The listener argument is passed to the handler that is returned, so upload events can reach
	 * the caller.
	 */
	IRemoteQALogHandler getRemoteQALogHandler(IRemoteQALogUploadListener iRemoteQALogHandler);

	void destroy();

    IGPSLocationProvider getGPSProvider();

    /**
     * Takes a stream plus a flag saying whether its content is zipped, and returns the stream to
     * read from.
     */
    InputStream getZInputStream(InputStream in, boolean isZipped);

    ITileCache getImageTileCache();

    INBCrypter getCrypter();

    NetworkConnectivityManager getConnectivityManager();

    /**
     * Takes the listener that Wi-Fi scan results are meant to reach.
     */
    IWifiManager getWifiManager(IWifiScanListener iWifiScanListener);
	IMathUtilities getMathUtilities();

	AudioRecorder getAudioRecorder();
}
