/*
 * Location provider backed by the Motorola location manager; it creates a MotoLegacyThread and
 * reports itself usable only when the device answered the API probe and the AGPS provider is on.
 */
package com.jalnetec.app.atlasbook.core.gps;

import android.content.Context;

import com.motorola.gps.MotLocationManager;
import com.motorola.gps.VZCriteria;
import com.jalnetec.app.atlasbook.core.location.ValueListener;
import com.jalnetec.app.util.log.Logger;

public class MotoLocationProvider extends PdeLocationProvider {
	
	private final static short MODE_MSA = 1;
	private final static short MODE_MSB = 2;
	
	VZCriteria criteria;
	MotLocationManager motoManager = MotLocationManager.getMotLocationManager();

	public MotoLocationProvider(Context context, ValueListener locationListener) {
		super(context, locationListener);
		try {
			// Quick check to see if the API supports this device
			motoManager.getBestProvider(true);
		} catch (Exception e) {
			// A device that throws here is marked disabled, so isEnabled returns false without
			// calling the manager.
			enabled = false;
		}
	}
	
	@Override
	protected PdeRequestThread createPdeThread() {
		return new MotoLegacyThread(this, "moto_legacy_looper");
	}

	@Override
	public boolean isEnabled() {
        boolean value = false;
        try {
            if (enabled) {
                value = motoManager.isProviderEnabled(MotLocationManager.AGPS_PROVIDER);
            }
        } catch (Exception e) {
            Logger.error(this,"Exception in isEnabled()");
        }
        return value;
	}

}
