/*
 * Base for location listeners that turn provider fixes and errors into calls on a LocationCallback
 * and on the owning GpsLocationManager. A fix is converted by the owner, logged, filtered,
 * optionally written to the QA log, and appended to the owner's GPS history. It is then passed to
 * the callback before the owner's updateLocation. Errors are translated through the owner's
 * accuracyModes lookup into a code for reportError.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.pal.android.gps.FlaggedLocation;
import com.jalnetec.pal.location.NBLocation;

abstract class LocationListenerBase implements NBLocationListener {
    final GpsLocationManager owner;
    protected LocationCallback callback;
    protected Object tag;

    protected LocationListenerBase(GpsLocationManager owner, LocationCallback callback, Object tag) {
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    public void reset() {
    }

    /**
     * Called when the listener's request ends; subclasses stop what they started.
     */
    public void release() {
    }

    /**
     * Logs the code and forwards it unchanged to callback.onStatusChanged, so callback must be
     * non-null by the time any error arrives.
     */
    public void reportError(int e) {
        Logger.e(this, "LS-ERROR: AB code = " + e);
        this.callback.onStatusChanged(e);
    }

    @Override
    public void locationUpdated(NBLocation loc) {
        if (loc != null) {
            FlaggedLocation tmp = this.owner.convertLocation(loc);
            Logger.info(this, "LS-RESULT: (" + tmp.getLatitude() + "," + tmp.getLongitude() + ") Accuracy = " + tmp.getAccuracy() + " Heading = " + tmp.getBearing() + " Speed = " + tmp.getSpeed() + " Listener = " + this.callback);
            // Fixes without accuracy or at (0,0) are ignored.
            if (tmp.getAccuracy() != 0.0f && (tmp.getLatitude() != 0.0d || tmp.getLongitude() != 0.0d)) {
                // QA logging needs the setting on, a flagged fix, and a provider other than the
                // one isLkProvider reports.
                if (AppSettings.getInstance(this.owner.appContext).isQaLogUsed() && tmp.getFlag() && !this.owner.isLkProvider()) {
                    QALogger.logGpsFix(Utilities.toGpsDataFromAndroid(tmp));
                }
                this.owner.getGpsHistory(UiEngine.getInstance().getPreferences().getMinSpeedValidHeading()).addPosition(Utilities.toGpsDataFromAndroid(tmp));
                // The callback sees the fix before the owner records it through updateLocation.
                this.callback.onLocationChanged(tmp);
                this.owner.updateLocation(tmp);
            }
        }
    }

    @Override
    public void providerStateChanged(int newState) {
    }

    @Override
    public void onLocationError(int errorCode) {
        int altCode = 2;
        try {
            // An errorCode with no entry yields null, whose unboxing throws NullPointerException;
            // the catch then keeps altCode at 2, so an unmapped code 9, for example, is reported
            // as 2.
            altCode = ((Integer) this.owner.accuracyModes.get(errorCode)).intValue();
            Logger.e(this, "LS-ERROR: LK code = " + errorCode + ", maps to AB code = " + altCode);
        } catch (NullPointerException e) {
            Logger.e(this, "LS-ERROR: code = " + errorCode + ", unmapped");
        }
        reportError(altCode);
    }

    @Override
    public void onLocationCriticalError(int errorCode) {
        // Critical errors take the same mapping and reporting path as ordinary ones.
        onLocationError(errorCode);
    }
}
