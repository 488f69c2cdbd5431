/*
 * Location provider backed by the Verizon location manager system service; it creates a
 * VzwAgpsThread and counts as usable only when that service exists and lists the "vzw_lbs"
 * provider.
 */
package com.jalnetec.app.atlasbook.core.gps;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.location.ValueListener;
import com.jalnetec.app.util.log.Logger;
import com.cybemex.location.VzwLocationManager;

public class VzwLocationProvider extends PdeLocationProvider {

	private static final long DEFAULT_AUTH_KEY = 0x50000008L;
	VzwLocationManager vzwManager;

	public VzwLocationProvider(Context context, ValueListener locationListener) {
		super(context, locationListener);
		Object obj = this.context.getSystemService("VZW_LOCATION_SERVICE");
		if (obj != null) {
            vzwManager= (VzwLocationManager)obj;
        } else {
            // Without the service, vzwManager stays null; isEnabled checks enabled before touching
            // the manager.
            enabled = false;
        }
	}
	
	protected PdeRequestThread createPdeThread() {
		return new VzwAgpsThread(this, "vzw_agps_looper");
	}

	public boolean isEnabled() {
        boolean value = false;
        try {
            if (enabled) {
                // Any exception while listing providers is logged and leaves the result false.
                value = vzwManager.getProviders(true).contains("vzw_lbs");
            }
        } catch (Exception e) {
            Logger.error(this,"Exception in isEnabled()");
        }
        return value;
	}
}
