/*
 * Wraps one GPS provider for two kinds of client. Tracking listeners get every fix until they are
 * cancelled, and one-fix listeners are removed once a fix, error or state change reaches them. The
 * provider comes from the config's alternate provider or else the platform. ensureProvider looks
 * it up when it is absent and re-initialises it at the start of the query and request methods.
 * Provider callbacks land in locationUpdated and the error and state methods, which fan out to
 * both lists under the helper's lock. The provider is stopped when no listeners remain, and
 * destroy releases it and clears the shared instance.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.location.NBLocationConfig;
import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.pal.gps.IGPSLocationListener;
import com.jalnetec.pal.gps.IGPSLocationProvider;
import com.jalnetec.pal.location.NBLocation;

import java.util.Vector;

import sdk.NBInternal;


public class GPSLocationProviderHelper implements IGPSLocationListener {

	/**
	 * Fixes faster than this value are flagged in locationUpdated; the constructor replaces it
	 * with the value from the config.
	 */
	private float minHeadingSpeed = 5.5f;

	/**
	 * Iteration and compound updates on both lists are guarded by synchronized(this), not only by
	 * Vector's per-call locking.
	 */
	private Vector<NBLocationListener> trackingListeners = new Vector<NBLocationListener>();

	private Vector<NBLocationListener> oneFixListeners = new Vector<NBLocationListener>();

	private IGPSLocationProvider locationProvider = null;

	/**
	 * Copy of the most recent accepted fix; fixes dropped by the mock-location check never reach
	 * it.
	 */
	private NBLocation lastLocation = null;

	/**
	 * Holds the shared config returned by createLocationConfig, which can be a different object
	 * from the one passed in if a shared config already existed.
	 */
	NBLocationConfig config = null;

	/**
	 * With a null config nothing is set up here, and ensureProvider looks up the provider later.
	 * Any exception during setup is swallowed, which leaves whatever fields were assigned before
	 * it.
	 */
	GPSLocationProviderHelper(NBLocationConfig config) {
		if (config != null) {
			try {
				minHeadingSpeed = config.getMinGPSHeadingSpeed();
				this.config = NBLocationConfig.createLocationConfig(config);

				locationProvider = config.getAlternateGPSLocationProvider();
				if (locationProvider == null) {
					locationProvider = getLocationProvider();
				}

				if (locationProvider != null) {
					// The constructor registers the helper itself, while later ensureProvider
					// calls register a new ProxyGPSLocationListener wrapping it.
					locationProvider.init(this);
				}
			} catch (Exception e) {
				if (BuildConfig.DEBUG) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null for a null location; the altitude is truncated to an int, so 12.9 becomes 12.
	 */
	private GPSPositionData toPositionData(NBLocation location) {
		GPSPositionData gpsPositionData = new GPSPositionData();
		if (location != null && gpsPositionData != null) {
			gpsPositionData.setHeading(location.getHeading());
			gpsPositionData.setSpeed(location.getHorizontalVelocity());
			gpsPositionData.setTime(location.getGpsTime());
			gpsPositionData.setLatitude(location.getLatitude());
			gpsPositionData.setLongitude(location.getLongitude());
			gpsPositionData.setAltitude((int) location.getAltitude());
			gpsPositionData.setUncertaintyMag(location.getAccuracy());
		} else {
			gpsPositionData = null;
		}
		return gpsPositionData;
	}

	/**
	 * init runs on every call, not only when the provider is first obtained, so each query
	 * registers a new proxy listener.
	 */
	private void ensureProvider() {
		if (locationProvider == null) {
			locationProvider = getLocationProvider();
		}
		if (locationProvider != null) {
			locationProvider.init(new ProxyGPSLocationListener(this));
		}
	}

	/**
	 * Returns true only when a provider exists and requestLocationFix did not throw; the callers
	 * here ignore the result.
	 */
	private boolean requestFix() {
		ensureProvider();
		boolean ret = false;
		if (locationProvider != null) {
			try {
				locationProvider.requestLocationFix();
				ret = true;
			} catch (Exception e) {
				if (BuildConfig.DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Returns true in every case, whether or not a provider exists.
	 */
	private boolean stopFix() {
		if (locationProvider != null) {
			locationProvider.stopLocationFix();
		}
		return true;
	}

	private static GPSLocationProviderHelper instance = null;

	/**
	 * The config is used only when the first helper is built; later calls return that helper
	 * whatever config they pass.
	 */
	public static GPSLocationProviderHelper getInstance(NBLocationConfig config) {
		if (instance == null) {
			instance = new GPSLocationProviderHelper(config);
		}

		return instance;
	}

	/**
	 * Matches by identity and removes at most one entry from each list. The provider is stopped
	 * only once both lists are empty.
	 */
	public void cancelLocationRequest(NBLocationListener listener) {
		synchronized (this) {
			for (int i = 0; i < trackingListeners.size(); i++) {
				NBLocationListener list = trackingListeners.elementAt(i);
				if (list == listener) {
					trackingListeners.removeElementAt(i);
					break;
				}
			}

			for (int i = 0; i < oneFixListeners.size(); i++) {
				NBLocationListener list = oneFixListeners.elementAt(i);

				if (list == listener) {
					oneFixListeners.removeElementAt(i);
					break;
				}
			}

			if (trackingListeners.size() == 0 && oneFixListeners.size() == 0) {
				stopFix();
			}
		}
	}

	/**
	 * stopFix runs outside the lock. Afterwards the next getInstance call builds a new helper and
	 * looks up a new provider.
	 */
	public void destroy() {
		stopFix();

		synchronized (this) {
			if (oneFixListeners != null) {
				oneFixListeners.removeAllElements();
			}

			if (trackingListeners != null) {
				trackingListeners.removeAllElements();
			}

			if (locationProvider != null) {
				locationProvider.destroy();
				locationProvider = null;
			}

			config = null;

			instance = null;
		}
	}

	public int getGpsStatus() {
		ensureProvider();
		return locationProvider != null ? locationProvider.getGpsStatus() : 0;
	}

	/**
	 * Returns the copy cached here, not a value read from the provider; it is null before the
	 * first accepted fix.
	 */
	public NBLocation getLastLocationFix() {
		ensureProvider();
		return lastLocation;
	}

	protected IGPSLocationProvider getLocationProvider() {
		IPAL ipal = NBInternal.getInstance().getPlatform();
		if (ipal != null) {
			return ipal.getGPSProvider();
		}
		
		return null;
	}

	public int getNumberOfSatellites() {
		ensureProvider();
		return locationProvider != null ? locationProvider
				.getNumberOfSatellites() : 0;
	}

	/**
	 * The provider is asked for a single fix only when no listener of either kind is waiting.
	 * Otherwise the new listener waits on the request already running. A listener already in the
	 * list is not added twice, and timeOut goes to the provider unchanged.
	 */
	public boolean getOneFix(NBLocationListener listener, long timeOut) {
		ensureProvider();
		if (listener == null || locationProvider == null
				|| oneFixListeners == null)
			return false;

		synchronized (this) {
			if (trackingListeners.size() == 0 && oneFixListeners.size() == 0) {
				if (BuildConfig.QA_LOGGING) {
					NBQALogger.logGpsFixRequest(false);
				}

				locationProvider.getOneFix(timeOut);
			}

			boolean found = false;
			for (int i = 0; i < oneFixListeners.size(); i++) {
				NBLocationListener list = oneFixListeners.elementAt(i);

				if (list == listener) {
					found = true;
					break;
				}
			}

			if (!found) {
				oneFixListeners.addElement(listener);
			}
		}

		return true;
	}

	public long getTimeSinceLastFix() {
		ensureProvider();
		return locationProvider != null ? locationProvider.getTimeSinceLastFix() : 0;
	}

	public boolean isEnabled() {
		ensureProvider();
		return locationProvider != null ? locationProvider.isEnabled() : false;
	}

	public boolean isGpsWarm() {
		ensureProvider();
		return locationProvider != null ? locationProvider.isGpsWarm() : false;
	}

	/**
	 * Drops null fixes. When the config forbids mock locations while the system allows them, the
	 * fix is also dropped, after the speed flag is set but before it is cached or delivered.
	 */
	public void locationUpdated(NBLocation nblocation) {
		boolean removeTrackingListeners = false;

		synchronized (this) {
			if (nblocation == null) {
				return;
			}
			
			// With the default of 5.5, a velocity of 6.0 ORs 8 into the valid flags, while exactly
			// 5.5 does not.
			if (nblocation.getHorizontalVelocity() > minHeadingSpeed) {
				nblocation
						.setValid(nblocation.getValid() | 8);
			}
			
			if (config != null && getLocationProvider() != null && !config.getAllowMockLocation() &&
					getLocationProvider().systemAllowMockLocation()) {
				return;
			}

			lastLocation = new NBLocation(nblocation);

			// With no tracking listeners, the provider is stopped after the lock is released, once
			// any one-fix listeners have been served.
			if (trackingListeners.size() == 0) {
				removeTrackingListeners = true;
			} else {
				for (int i = 0; i < trackingListeners.size(); i++) {
					NBLocationListener list = trackingListeners.elementAt(i);
					if (list != null) {
						list.locationUpdated(nblocation);
					}
				}
			}

			// Each one-fix listener is removed before its callback runs, so it gets this fix once.
			// All listener callbacks here run while this helper's lock is held.
			while (oneFixListeners.size() > 0) {
				NBLocationListener list = oneFixListeners.elementAt(0);
				if (list != null) {
					oneFixListeners.removeElementAt(0);

					list.locationUpdated(nblocation);
				}
			}
		}

		if (removeTrackingListeners) {
			stopFix();
		}

		if (BuildConfig.QA_LOGGING) {
			NBQALogger.logGpsFix(toPositionData(nblocation));
		}
	}

	/**
	 * Tracking listeners stay registered after an error, while one-fix listeners are notified and
	 * then removed. The provider is not stopped here.
	 */
	public void onLocationCriticalError(int errCode) {
		synchronized (this) {
			for (int i = 0; i < trackingListeners.size(); i++) {
				NBLocationListener list = trackingListeners.elementAt(i);
				if (list != null) {
					list.onLocationCriticalError(errCode);
				}
			}

			while (oneFixListeners.size() > 0) {
				NBLocationListener list = oneFixListeners.elementAt(0);
				if (list != null) {
					list.onLocationCriticalError(errCode);
					oneFixListeners.removeElementAt(0);
				}
			}
		}
	}

	public void onLocationError(int errCode) {
		synchronized (this) {
			for (int i = 0; i < trackingListeners.size(); i++) {
				NBLocationListener list = trackingListeners.elementAt(i);
				if (list != null) {
					list.onLocationError(errCode);
				}
			}

			while (oneFixListeners.size() > 0) {
				NBLocationListener list = oneFixListeners.elementAt(0);
				if (list != null) {
					list.onLocationError(errCode);
					oneFixListeners.removeElementAt(0);
				}
			}
		}
	}

	/**
	 * A state change also ends every pending one-fix request, in the same way an error does.
	 */
	public void providerStateChanged(int state) {
		synchronized (this) {
			for (int i = 0; i < trackingListeners.size(); i++) {
				NBLocationListener list = trackingListeners.elementAt(i);
				if (list != null) {
					list.providerStateChanged(state);
				}
			}

			while (oneFixListeners.size() > 0) {
				NBLocationListener list = oneFixListeners.elementAt(0);
				if (list != null) {
					list.providerStateChanged(state);
					oneFixListeners.removeElementAt(0);
				}
			}
		}
	}

	/**
	 * Returns false without registering when the provider is missing or reports itself disabled.
	 */
	public boolean requestTracking(NBLocationListener listener) {
		ensureProvider();
		if (listener == null || locationProvider == null || trackingListeners == null)
			return false;
		
		if (locationProvider != null && !locationProvider.isEnabled()) {
			return false;
		}

		synchronized (this) {
			// The first tracking listener restarts the provider with stopFix followed by
			// requestFix. This check ignores one-fix listeners, so a pending single-fix request is
			// stopped and replaced by a continuous one.
			if (trackingListeners.size() == 0) {
				stopFix();
				requestFix();
			}

			boolean found = false;
			for (int i = 0; i < trackingListeners.size(); i++) {
				NBLocationListener list = trackingListeners.elementAt(i);

				if (list == listener) {
					found = true;
					break;
				}
			}

			if (!found) {
				trackingListeners.addElement(listener);
			}
		}

		return true;
	}
}
