/*
 * Ends a check in one of three ways. If traffic-sharing consent is not accepted, it starts a
 * privacy request and calls neither callback method. Otherwise it calls onGpsDisabled or
 * onGpsEnabled, depending on whether the app's location helper is active.
 */
package com.jalnetec.app.atlasbook.core.location;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.mainmenu.privacy.PrivacyManager;
import com.jalnetec.app.util.log.Logger;

public class GpsStateChecker {

    private boolean isGpsEnabled() {
        return UiEngine.getInstance().getLocationHelper().isActive();
    }
    
    public void execute(PrivacyManager privacyManager, GpsCallback callback) {
        Logger.info(this, "[execute]");
        // Consent is checked before GPS state, so without consent the callback never hears about
        // GPS.
        if ((!AppSettings.getInstance(UiEngine.getInstance().getContext()).isShareTrafficAccepted())) {
            privacyManager.startRequest(false);
            Logger.info(this, "[execute]startRequest");
            return;
        }
        
        if (!(isGpsEnabled())) {
            Logger.info(this, "[execute]onGPSDisable");
            callback.onGpsDisabled();
            return;
        }

        Logger.info(this, "[execute]onGPSEnable");
        callback.onGpsEnabled();
    }

}
