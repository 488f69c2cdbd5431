/*
 * Serves location fixes by queuing one-shot requests and registering tracking listeners, then
 * relaying to them the fixes, errors and state changes it receives through its own listener
 * callbacks. Fast, accurate and normal requests go into pendingRequests and start through
 * NBInternal's task runner. Network and GPS one-shot modes start at once and are never queued.
 * Cancelling and tracking are likewise deferred to ValueHolder tasks, so those calls return before
 * the work happens. The active flag gates callbacks, and heartbeats feed NBCellTowerCache at most
 * once every 10 seconds.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.GlobalLifeCycleListener;
import com.jalnetec.nb.analytics.AnalyticsManager;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.location.NBLocationConfig;
import com.jalnetec.nb.location.NBLocationException;
import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.nb.location.NBLocationProvider;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.pal.location.INetworkLocationProvider;
import com.jalnetec.pal.location.NBLocation;
import com.jalnetec.pal.telephony.ITelephonyStatusMonitor;

import java.util.Timer;
import java.util.Vector;

import sdk.HeartBeatListener;
import sdk.NBInternal;
import sdk.ValueHolder;

public class NBLocationProviderImpl extends NBLocationProvider
		implements GlobalLifeCycleListener, NBLocationListener, HeartBeatListener {
	private NBLocationConfig config = null;
	/**
	 * Holds the NBLocationRequest objects of queued one-shot fixes; initHelpers creates it, and
	 * getOneFix gives up with error 2000 while it is null.
	 */
	Vector pendingRequests = null;
	/**
	 * Listeners added by StartTrackingTask, each at most once by reference; they get every fix and
	 * are not removed when one arrives.
	 */
	Vector trackingListeners = null;
	ITelephonyStatusMonitor telephonyMonitor = null;
	Timer timer = null;
	Timer lingerTimer = null;
	INetworkLocationProvider networkProvider = null;
	private long lastFixTime = 0;
	/**
	 * {@link #getState()}
	 * status constant used for internal purposes only
	 */
	public static final int WARMUP_FIX_REQUEST = -46;
	private static final int DEFAULT_FIX_TIMEOUT = 60 * 1000;
	/**
	 * Set to 1 then 3 by the constructor and to 2 on linger or context destroy.
	 * providerStateChanged stores any status it gets, and getState returns this value when the GPS
	 * helper status is zero.
	 */
	private int providerState = 0;

	NBLocationRequestTracking trackingRequest = null;
	NBLocationRequestWarmup warmupRequest = null;
	/**
	 * Run from the constructor when the config asks for a warm-up fix, and again whenever
	 * providerStateChanged receives WARMUP_FIX_REQUEST.
	 */
	protected ValueHolder mWarmup = new ResetTask(this);

	private NBLocationListener timerCancelListener = new TimerCancelListener(this);

	/**
	 * Starts at zero, so the first heartbeat does its work; afterwards onHeartBeat waits until
	 * heartbeatInterval milliseconds have passed.
	 */
	private long lastHeartbeat = 0;
	private final long heartbeatInterval = 10000L;

    /**
     * While false, locationUpdated, onLocationError, providerStateChanged and startReceivingFixes
     * return at once; only the constructor sets it to true.
     */
    private boolean active = false;

	/**
	 * Creates a provider working on a copy of the given configuration,
	 * or on a default configuration when none is given.
	 *
	 * @param config
	 */
	public NBLocationProviderImpl(NBLocationConfig config) {
        super();
		active = true;
		providerState = 1;
		if (null != config) {
			this.config = NBLocationConfig.createLocationConfig(config);
		} else {
			this.config = NBLocationConfig.createLocationConfig();
		}
        // initHelpers gets the constructor argument rather than the copy, so the GPS helper may
        // receive null; a false result is not acted on.
        if (false == initHelpers(config)) {
        }
		providerState = 3;
        NBInternal.getInstance().postRequest(this);

        if (null != this.config) {
            if (this.config.isWarmUpFix()) {
                NBInternal.runTask(mWarmup);
            }
        }

        AnalyticsManager.upload();
        // Lets onLifeCycleEvent receive events; the shutdown path in onDestroy unregisters it.
        NBInternal.getInstance().addLifeCycleListener(this);
	}

	/**
	 * Creates and starts at most one warm-up request; while warmupRequest is non-null, further
	 * calls do nothing.
	 */
	final synchronized void startWarmupRequest() {
		if (null == warmupRequest) {
			warmupRequest = new NBLocationRequestWarmup(timerCancelListener);
			warmupRequest.start();
		}
	}

	/**
	 * Copies a fix by the bits of getValid(): 0x4 gates latitude, longitude and altitude, then 0x8
	 * heading, 0x10 speed, 0x20 time and 0x80 accuracy. The valid flags are 128 only when 0x80 is
	 * set, else 0. For example, 0x84 sets position and accuracy with valid 128, while 0x24 sets
	 * position and time with valid 0. Nothing is written when an argument is null or 0x4 is clear.
	 */
	private void fillPositionData(NBLocation nl, GPSPositionData data) {
        int flags = 0;
        if (null != nl && null != data) {
            int nvalid = nl.getValid();
            if ((nvalid & 4) > 0) {
                data.setLatitude(nl.getLatitude());
                if ((nvalid & 4) > 0) {
                    data.setLongitude(nl.getLongitude());
                    if ((nvalid & 4) > 0) {
                        data.setAltitude((int)nl.getAltitude());
                    }
                    if ((nvalid & 0x8) > 0) {
                        data.setHeading(nl.getHeading());
                    }
                    if ((nvalid & 0x10) > 0) {
                        data.setSpeed(nl.getHorizontalVelocity());
                    }
                    if ((nvalid & 0x20) > 0) {
                        data.setTime((int)nl.getGpsTime());
                    }
                    if ((nvalid & 0x80) > 0) {
                        data.setUncertaintyAngle(0);
                        data.setUncertaintyMag(nl.getAccuracy());
                        data.setUncertaintyAxis(0);
                        data.setUncertaintyPerp(0);
                        flags = 128;
                    }
                    data.setValid(flags);
                }
            }
        }
    }

	/**
	 * Creates each collection only when absent, so repeated calls keep existing entries. It then
	 * sets up the GPS helper with config and fetches the telephony monitor. Any exception yields
	 * false and leaves whatever was set before it.
	 */
	private synchronized boolean initHelpers(NBLocationConfig config) {
        boolean ret = true;
        do {
            try {
                if (null == pendingRequests) {
                    pendingRequests = new Vector();
                }
                if (null == trackingListeners) {
                    trackingListeners = new Vector();
                }
                GPSLocationProviderHelper.getInstance(config);
                telephonyMonitor = NBInternal.getInstance().getPlatform().getTelephonyManager();
            } catch (Exception e) {
                ret = false;
            }
        } while (false);
        return ret;
	}
	/**
	 * Wraps a listener for a task; its doWork does nothing here.
	 */
	class ListenerOperation extends ValueHolder {
		protected NBLocationListener listener = null;

		public ListenerOperation(NBLocationListener l) {
			listener = l;
		}

		@Override
		public void doWork() {
		}
	}
	/**
	 * Only queues a CancelAllTask, so pending requests may still be live when this returns.
	 */
	private synchronized void cancelAll() {
		NBInternal.runTask(new CancelAllTask(this));
	}

	/**
	 * Cancellation happens later, when NBInternal runs the CancelListenerTask.
	 */
	public synchronized void cancelGetLocation(NBLocationListener listener) throws NBLocationException {
		NBInternal.runTask(new CancelListenerTask(this, listener));
	}

	/**get the location config set-up for this instance.
	 * @return
	 */
	public NBLocationConfig getLocationConfig() {
		return config;
	}

	/**
	 * Modes -1 (network) and -2 (GPS one-shot) start a request at once and skip pendingRequests,
	 * so this provider's locationUpdated and onLocationError never reach them. Mode 0 is fast, 2
	 * is accurate, and any other value, say 1 or 5, is normal.
	 */
	public synchronized void getOneFix(NBLocationListener listener, int mode) throws NBLocationException {
		if (BuildConfig.QA_LOGGING) {
        	NBQALogger.logNbiApiCall((byte) 0, "LocationProvider.getOneFix()", "");
        }
		NBLocationRequest request = null;
		if (null == pendingRequests) {
			onLocationError(2000);
			return;
		}
		switch (mode) {
		case -1:
			new NBLocationRequestNetworkLocation(listener).start();
			return;
		case -2:
			new NBLocationRequestGPSOneshot(listener).start();
			return;
		case 0:
			request = new NBLocationRequestFast(this);
            request.setLocationListener(listener);
			break;
		case 2:
			request = new NBLocationRequestAccurate(this);
            request.setLocationListener(listener);
			break;	
		default:
			request = new NBLocationRequestNormal(this);
            request.setLocationListener(listener);
			break;
		}
		if (null == request) {
			onLocationError(9030);
		} else {
			// The request is queued before its start task is scheduled, so locationUpdated and
			// onLocationError can already reach its listener once it runs.
			pendingRequests.addElement(request);
			NBInternal.runTask(new StartRequestTask(request));
			if (BuildConfig.QA_LOGGING) {
               	NBQALogger.logGpsFixRequest(true);
	           	NBQALogger.logNbiApiCall((byte) 1, "LocationProvider.getOneFix()", "");
            }
		}
	}

	/**get the current provider state.
	 * 
	 * @return the GPS helper status when it is non-zero, otherwise the provider state.
	 */
	public synchronized int getState() {
		if (BuildConfig.QA_LOGGING) {
        	NBQALogger.logNbiApiCall((byte) 0, "LocationProvider.getState()", "");
        }
		GPSLocationProviderHelper helper = GPSLocationProviderHelper.getInstance(null);

        if (null != helper) {
        	int helperStatus = helper.getGpsStatus();
        	if (helperStatus != 0) {
        		return helperStatus;
        	}
        }

		int state = providerState;
		if (state == 3) {

		}

		if (BuildConfig.QA_LOGGING) {
        	NBQALogger.logNbiApiCall((byte) 1, "LocationProvider.getState()", "");
        }
		return state;
	}

	public void locationUpdated(NBLocation nl) {
        if (!active) {
            return;
        }
        if (BuildConfig.QA_LOGGING) {
        	NBQALogger.logNbiApiCall((byte) 2, "LocationProvider.locationUpdated()", "");
        }
		NBLocation loc = new NBLocation(nl);
		NBLocationRequest request = null;
		if (null != pendingRequests) {
			// Drains the queue from the front: each listener gets the fix, then its request is
			// removed and cancelled, so a one-shot fix is delivered once. A request with a null
			// listener stops the loop and stays queued, along with everything behind it.
			while (pendingRequests.size() > 0) {
				request = (NBLocationRequest) pendingRequests.firstElement();
				if (null != request) {
					NBLocationListener listener = request.getLocationListener();
					if (null == listener) {
						break;
					}
					listener.locationUpdated(loc);
					pendingRequests.removeElement(request);

					request.cancel();
				}
			}
		}
		// Tracking listeners all get the same fix object and stay registered.
		if (null != trackingListeners) {
			for (int i = 0; i < trackingListeners.size(); ++i) {
				NBLocationListener l = (NBLocationListener) trackingListeners.elementAt(i);
				if (null != l) {
                    l.locationUpdated(loc);
                }
			}
		}
		if (BuildConfig.QA_LOGGING) {
	    	NBQALogger.logNbiApiCall((byte) 3, "LocationProvider.locationUpdated", "");
	    }

        // With WiFi probe collection on, only fixes with the 0x4 position bit go to analytics,
        // converted by fillPositionData.
        if (null != config && config.getCollectWiFiProbes()) {
    		/* collect valid fixes for wifi probes */
    		if ((nl.getValid() & 4) > 0) {
    			GPSPositionData gd = new GPSPositionData();
    			fillPositionData(nl, gd);
    			AnalyticsManager.updateGpsLocation(gd);
    		}
        }
	}

	public void onCancelLingerTimer() {
	}

	public synchronized void onContextDestroy() {
		// active is cleared before onDestroy is called, so that call runs only super.onDestroy()
		// and skips the notification, unregistering and ShutdownTask.
		this.cancelAll();
        active = false;

        if (null != this.telephonyMonitor) {
            this.telephonyMonitor.clearState();
        }

		providerState = 2;
		this.onDestroy();
	}

	public synchronized void onDestroy() {
        super.onDestroy();
        // The active check makes the shutdown steps run at most once; any later call only runs
        // super.onDestroy().
        if (active) {
            active = false;
            NBInternal.getInstance().postNotification(this);
            cancelAll();
            ShutdownTask stask = new ShutdownTask(this);
            NBInternal.getInstance().removeLifeCycleListener(this);
            NBInternal.runTask(stask);
        }
	}

	@Override
	public void onHeartBeat() {
		long now = System.currentTimeMillis();
		// lastHeartbeat is taken after the work, so the interval counts from the end of the
		// previous pass. With the last pass at 100000 ms, a heartbeat at 105000 does nothing and
		// one at 110000 runs.
		if ((now - lastHeartbeat) >= heartbeatInterval) {
            
			//Data analytics tasks start
            {
    			AnalyticsManager.upload();
                NBCellTowerCache cache = NBCellTowerCache.getInstance();
                if (null != cache) {
                    IPAL platform = NBInternal.getInstance().getPlatform();
                    if (null != platform) {
                        ITelephonyStatusMonitor monitor = platform.getTelephonyManager();
                        if (null != monitor) {
                            switch (monitor.GetNetworkType()) {
                            case 1:
                                cache.setCurrentTower(monitor.getGSMCellTowerInformation());
                                break;
                            case 2:
                                cache.setCurrentTower(monitor.getCellCDMATowerInformation());
                                break;
                            default:
                                break;
                            }
                        }
                    }
                }
			}
            //Data analytics tasks end

			lastHeartbeat = System.currentTimeMillis();
		}
	}

	@Override
	public void onLifeCycleEvent(short event) {
        // Only event 2 acts, clearing the platform location cache; every other event is ignored.
        if (2 == event) {
            IPAL platform = NBInternal.getInstance().getPlatform();
            if (null != platform) {
                platform.getLocationCache().clear();
            }
        }
	}

	public void onLocationCriticalError(int error) {
	}

	/**
	 * Unlike locationUpdated, every queued request is removed whatever its listener, and removed
	 * requests are not cancelled. Tracking listeners are told but stay registered.
	 */
	public void onLocationError(int error) {
        if (!active) {
            return;
        }
        if (BuildConfig.QA_LOGGING) {
        	NBQALogger.logNbiApiCall((byte) 2, "LocationProvider.onLocationError()", "");
        }
		NBLocationRequest request = null;
		while (pendingRequests.size() > 0) {
			request = (NBLocationRequest) pendingRequests.firstElement();
			if (null != request) {
				NBLocationListener l = request.getLocationListener();
				if (null != l) {l.onLocationError(error);}
				pendingRequests.removeElement(request);
			}
		}
		for (int i = 0; i < trackingListeners.size(); ++i) {
			NBLocationListener l = (NBLocationListener) trackingListeners.elementAt(i);
			if (null != l) {l.onLocationError(error);}
		}
		if (BuildConfig.QA_LOGGING) {
	    	NBQALogger.logNbiApiCall((byte) 3, "LocationProvider.onLocationError()", "");
	    }
	}

	public synchronized void onLowMemory() {
	}

	/**
	 * Shuts the provider down without calling onDestroy: callbacks stop, telephony state is
	 * cleared, queued work is cancelled and the state becomes 2. Exceptions are swallowed and
	 * printed only in debug builds.
	 */
	public synchronized void onStartLingerTimer() {
		try {
			active = false;

			if (null != this.telephonyMonitor) {
				this.telephonyMonitor.clearState();
			}
			this.cancelAll();

			providerState = 2;
		} catch (Exception e) {
			if (BuildConfig.DEBUG) {
				e.printStackTrace();
			}
		}
	}

	public void providerStateChanged(int status) {
        if (!active) {
            return;
        }
		// Stored before the WARMUP_FIX_REQUEST check, so getState can return -46.
		providerState = status;
		if (BuildConfig.QA_LOGGING) {
        	NBQALogger.logNbiApiCall((byte) 2, "LocationProvider.providerStateChanged()", "");
        }
		NBLocationRequest request = null;
		// For the warm-up value, only the warm-up task is rerun and no listener is told. Otherwise
		// queued request listeners are told up to the first null listener, then all tracking
		// listeners.
		if (status != WARMUP_FIX_REQUEST) {
			for (int i = 0; i < pendingRequests.size(); ++i) {
				request = (NBLocationRequest) pendingRequests.elementAt(i);
				if (null != request) {
					NBLocationListener l = request.getLocationListener();
					if (null == l) { break;}
					l.providerStateChanged(status);
				}
			}
			for (int i = 0; i < trackingListeners.size(); ++i) {
				NBLocationListener l = (NBLocationListener) trackingListeners.elementAt(i);
				if (null != l) { l.providerStateChanged(status); }
			}
			if (BuildConfig.QA_LOGGING) {
		    	NBQALogger.logNbiApiCall((byte) 3, "LocationProvider.endTracking()", "");
		    }

		} else {
			NBInternal.runTask(mWarmup);
		}

	}

	/**
	 * An inactive provider returns silently; a null listener throws with code 2000, and
	 * registration happens later in StartTrackingTask.
	 */
	public synchronized void startReceivingFixes(NBLocationListener listener) throws NBLocationException {
        if (!active) {
            return;
        }
		if (BuildConfig.QA_LOGGING) {
        	NBQALogger.logNbiApiCall((byte) 0, "Locationprovider.beginTracking()", "");
        }
		if (null == listener) {
			throw new NBLocationException(2000);
		}
		NBInternal.runTask(new StartTrackingTask(listener));
		if (BuildConfig.QA_LOGGING) {
        	NBQALogger.logNbiApiCall((byte) 1, "LocationProvider.beginTracking()", "");
        }
	}

    /**
     * Defers request.start() until NBInternal runs this task.
     */
    private class StartRequestTask extends ValueHolder {
    	private NBLocationRequest request = null;

    	public StartRequestTask(NBLocationRequest req) {
    		this.request = req;
    	}

    	public void doWork() {
    		if (null == request) {
    			return;
    		}
    		request.start();
    	}
    }
	/**
	 * Removal is deferred to a StopReceivingListener task.
	 */
	public synchronized void stopReceivingFixes(NBLocationListener listener) throws NBLocationException {
		NBInternal.runTask(new StopReceivingListener(this, listener));
	}

	private class StartTrackingTask extends ValueHolder {
		private NBLocationListener listener = null;
		StartTrackingTask(NBLocationListener l) {
			this.listener = l;
		}

		/**
		 * Adds the listener if it is not already present by reference, and starts one shared
		 * tracking request when there is none.
		 */
		public void doWork() {
			NBLocationListener l = null;
			boolean exist = false;
			if (null != trackingListeners) {
				for (int i = 0; i < trackingListeners.size(); ++i) {
					l = (NBLocationListener)(trackingListeners.elementAt(i));
					if (listener == l)  {
						exist = true;
						break;
					}
				}
				if (!exist) { trackingListeners.addElement(listener); }
			}
			if (trackingRequest == null) {
				trackingRequest = new NBLocationRequestTracking(NBLocationProviderImpl.this);
				if (null != trackingRequest) { trackingRequest.start(); }
			}
			if (null != trackingRequest) {
				if (null != listener) {
					// If the request reports it is not tracking, it is cancelled and dropped so
					// the next StartTrackingTask builds a fresh one; the listener stays
					// registered.
					if (!trackingRequest.mbTracking) {
						trackingRequest.cancel();
						trackingRequest = null;
					}
				}
			}
		}
	}
}
