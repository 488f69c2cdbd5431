package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.pal.location.INetworkLocationListener;
import com.jalnetec.pal.telephony.ITelephonyStatusMonitor;
import com.jalnetec.pal.wifi.IWifiManager;

import java.util.Timer;
import java.util.TimerTask;

import sdk.NBInternal;

/**
 * Tracking request that starts the network and GPS location providers together
 * and uses two timers to periodically trigger WiFi scans and cell based
 * location updates while no new fix has arrived.
 **/
public class NBLocationRequestTracking extends NBLocationRequest
{
	/**
	 * Replaced on every start and set to null on cancel, so a non-null value always means a WiFi
	 * scan is scheduled.
	 */
	private Timer wifiTimer = null;
	protected Timer mCellTimer;
	
	boolean lastFixGps = false;
	int trackingState = 0;
	
	NBLocationListener gpsListener = new TrackingGpsListener(this);
	private INetworkLocationListener networkListener = new TrackingNetworkListener(this);

	public NBLocationRequestTracking(NBLocationListener listener) {
		super(listener);
		mCellTimer = null;
		mDelay = get_TSGPS3_TIME();
	}

	/**
	 * Requests a network location fix unless tracking was stopped or a
	 * request is already in progress.
	 */
	final boolean requestNetworkFix() {
		boolean sendHttpsEnabled = false;
		try {
			if (mbStopTracking) {
				return sendHttpsEnabled;
			}
			// A request still in progress is left running and counts as success, so timer ticks do
			// not stack duplicate network queries.
			if (mNetworkProvider != null &&
					mNetworkProvider.isInProgress()) {
				return true;
			} else {
				mNetworkProvider = null;
				mNetworkProvider = getNetworkLocationProvider();
				if (mNetworkProvider == null) {
					return sendHttpsEnabled;
				}
			}
		} catch (Exception e) {
			return sendHttpsEnabled;
		}

		// Init runs before every request because the provider may have just been replaced by a
		// fresh instance.
		if (mNetworkProvider != null) {
			mNetworkProvider.Init(networkListener, super.get_API_KEY());		

			// A refused request is reported through the provider's own error path with code 9032
			// and the method returns false.
			if (!mNetworkProvider.requestLocationFix()) {                              
				if (mNetworkProvider != null) {
					mNetworkProvider.onLocationError(9032);
				}
			} else {
				sendHttpsEnabled = true;
			}
		}
		return sendHttpsEnabled;
	}

	/**
	 * Used to detect availability of the network location queries and the GPS
	 * on the designated platforms.
	 * @return true if both providers are available and the network provider was initialized
	 */
	private boolean initProviders() {
		boolean result = false;
		try {
			GPSLocationProviderHelper gpsProvider = GPSLocationProviderHelper.getInstance(null);
			mNetworkProvider = getNetworkLocationProvider();

			if (mNetworkProvider != null &&
					gpsProvider != null) {
				mNetworkProvider.Init(networkListener, super.get_API_KEY());
				result = true;
			}
		}	catch (Exception e) { }

		return result;
	}

	/**
	 * Cancelling first keeps at most one WiFi timer alive; each tick reschedules itself, giving a
	 * repeating scan every TWIFI interval.
	 */
	final synchronized void startWifiTimer() {
		cancelWifiTimer();

		wifiTimer = new Timer();
		wifiTimer.schedule(new WifiTimerTask(), get_TWIFI_TIME());
	}

	/**
	 * Same single-timer rule as the WiFi timer, using the TCELL interval.
	 */
	final synchronized void startCellTimer() {
		cancelCellTimer();

		mCellTimer = new Timer();
		mCellTimer.schedule(new DoCellTimer(), get_TCELL_TIME());

	}

	final synchronized void cancelWifiTimer() {
		if (wifiTimer != null) {
			wifiTimer.cancel();
			wifiTimer = null;
		}
	}

	final synchronized void cancelCellTimer() {
		if (mCellTimer != null) {
			mCellTimer.cancel();
			mCellTimer = null;
		}
	}

  /**
   * Cancels both timers, clears the telephony state, removes the WiFi change
   * listener and cancels the GPS request before cancelling the base request.
   * 
   * @return the result of the base class cancel
   */
  @Override
  public boolean cancel() {
      // Timers are stopped before the listeners are removed, so a tick cannot request a scan after
      // the WiFi listener is cleared.
      cancelWifiTimer();
      cancelCellTimer();
	
      ITelephonyStatusMonitor teleMonitor = getTelephonyStatusMonitor();
      if (teleMonitor != null) {
          teleMonitor.clearState();
      }
	
      IWifiManager wifiMgr = getWifiManager();
      if (wifiMgr != null) {        
		  wifiMgr.setWifiChangeListener(null);		
      }

      GPSLocationProviderHelper gpsHelper = GPSLocationProviderHelper.getInstance(null);
      if (gpsHelper != null) {
          gpsHelper.cancelLocationRequest(gpsListener);
      }
      return super.cancel();
  }

	/**
	 * @return whether the last fix came from GPS
	 */
	public boolean islastFixGPS() {
		return lastFixGps;
	}

  /**
   * Starts the network and GPS tracking requests and, if at least one of them
   * was started, the WiFi and cell timers.
   * 
   * @return true if tracking was started
   */
  @Override
  public boolean start() {
      mbTracking = true;
      /* start three location methods at same time */
      getRecentResult(get_SGPS2_TIME());
      boolean netFix = false;

      boolean canStart = initProviders();
      if (canStart) {
          
          netFix = requestNetworkFix();
          GPSLocationProviderHelper gpsHelper = GPSLocationProviderHelper
                  .getInstance(null);
          
          // Tracking fails only when both GPS tracking and the network fix could not start; either
          // one alone is enough to run the timers.
          if ((gpsHelper == null || gpsHelper == null
                  || !gpsHelper.requestTracking(gpsListener)) && !netFix) {
              
              if (mNetworkProvider != null) {
                  mNetworkProvider.onLocationError(9030);
              }
              canStart = false;
              
          } else {
              startWifiTimer();
              startCellTimer();
              canStart = true;
          }
      }
      return canStart;
  }

  /**
   * @see TimerTask
   */
  public class DoCellTimer extends TimerTask {
      final NBLocationRequestTracking outer = NBLocationRequestTracking.this;

      /**
       * If no fix arrived within the cell interval, posts a task for the
       * listener, requests a WiFi scan and reschedules the cell timer.
       */
      @Override
      public void run() {
          
          // Locks on the request instance, the same lock the timer methods use, so a tick cannot
          // interleave with cancel.
          synchronized (outer) {
              if (mCellTimer == null) {
                  return;
              }
              cancelCellTimer();
			
              // Elapsed time since the last fix, for example now 10000 ms, last fix 4000 ms and
              // TCELL 5000 ms, gives 6000 ≥ 5000, so the listener task is posted.
              if (System.currentTimeMillis() - mLastFixTime >= get_TCELL_TIME()) {

                   if (mListener != null) {
                       NBInternal.runTask(new DoCellTimerTask(this));
                   }
              }

              IWifiManager wifiMgr = getWifiManager();
              if (wifiMgr != null && 
					wifiMgr.getWifiState() == 2) {
                  
				  wifiMgr.requestWifiScan();	
              }
              // Rescheduled on every tick whether or not a fix was stale, so the cycle stops only
              // through cancelCellTimer.
              startCellTimer();
          }
      }
  }

  /**
   * Requests a WiFi scan if no fix arrived within the WiFi interval and
   * reschedules the WiFi timer.
   */
  private class WifiTimerTask extends TimerTask {
	  @Override
	  public void run() {

		  synchronized(NBLocationRequestTracking.this) {
			  if (wifiTimer == null) {
				  return;
			  }
			  cancelWifiTimer();

			  // Scans only when no fix arrived within the WiFi interval, but the timer is
			  // rescheduled either way.
			  if (System.currentTimeMillis() - mLastFixTime >= get_TWIFI_TIME()) {

				  IWifiManager wifiMgr = getWifiManager();
				  if (wifiMgr != null && 
						 wifiMgr.getWifiState() == 2) {
					
					  wifiMgr.requestWifiScan();	
				  }
			  }
			  startWifiTimer();
		  }
	  }
  };
}
