/*
 * Builds and owns the NB location provider for navigation, configured from app settings, map
 * configuration pairs and user preferences. getProvider creates the provider lazily on first use,
 * adding an alternate GPS provider when the device model has one that is active. isAvailable
 * combines a secure-settings check with the enabled state of whichever GPS source applies.
 * shutdown destroys both and clears the NB provider, so a later getProvider builds a fresh one.
 */
package com.jalnetec.app.atlasbook.core.location.gps;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.MapConfigLoader;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.location.DeviceQuirks;
import com.jalnetec.app.atlasbook.core.location.ValueListener;
import com.jalnetec.app.atlasbook.core.gps.MotoLocationProvider;
import com.jalnetec.app.atlasbook.core.gps.PdeLocationProvider;
import com.jalnetec.app.atlasbook.core.gps.VzwLocationProvider;
import com.jalnetec.nb.location.NBLocationConfig;
import com.jalnetec.nb.location.NBLocationException;
import com.jalnetec.nb.location.NBLocationProvider;

public class NavLocationProvider implements LocationService
{
	private final Context context;
	private final LocationManager locationManager;
	private final ValueListener valueListener;
	
	private NBLocationProvider provider;
	private PdeLocationProvider alternateProvider;

	public NavLocationProvider(Context context, ValueListener valueListener)
	{
		this.alternateProvider = null;
		this.context = context;
		this.valueListener = valueListener;
		this.locationManager = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);
	}
	
	private void ensureProvider()
	{
		if (provider == null)
		{
			AppSettings settings = AppSettings.getInstance(context);
			final boolean collectWifi = settings.isWifiCollectEnabled();
			
			NBLocationConfig config = NBLocationConfig.createLocationConfig();
			config.setCollectWiFiProbes(collectWifi);
			
			// The alternate must be resolved before it is set on the config; when one exists, the
			// warm-up fix is turned off.
			ensureAlternate();
			if (alternateProvider != null)
			{
				config.setAlternateGPSLocationProvider(alternateProvider);
				config.setWarmUpFix(false);
			}
			
			MapConfigLoader cfg = UiEngine.getInstance().getBiHelper();
			
			// Each timeout is overridden only when its pair exists; otherwise the value set by
			// createLocationConfig is kept.
			if (cfg.getPairValue("fast") != null)
			{
				config.setFastSGPSFixTimeout(cfg.getPairValue("fast"));
			}
			
			if (cfg.getPairValue("normal") != null)
			{
				config.setNormalSGPSFixTimeout(cfg.getPairValue("normal"));
			}
			
			if (cfg.getPairValue("accurate") != null)
			{
				config.setAccurateSGPSFixTimeout(cfg.getPairValue("accurate"));
			}
			
			config.setMaxFastSGPSAge(60 * 1000);
			config.setAllowMockLocation(true);
			// Must follow the accurate-timeout override, so the warm-up timeout copies the final
			// accurate value.
			config.setWarmupFixTimeout(config.getAccurateSGPSFixTimeout());

			config.setMinGPSHeadingSpeed((float) UiEngine.initialize(context).getPreferences().getMinSpeedValidHeading());
			
			try
			{
				provider = NBLocationProvider.getInstance(config);
			}
			catch (NBLocationException ex)
			{
				// Failure surfaces from getProvider as an unchecked RuntimeException.
				throw new RuntimeException(ex);
			}
		}
	}
	
	private void ensureAlternate()
	{
		if (alternateProvider == null)
		{
			// Only ADR models get an alternate. The Vzw provider is tried first and the Moto
			// provider only when Vzw is inactive; if neither is active, the field stays null and
			// the probe repeats on the next call.
			if (DeviceQuirks.isAdrModel())
			{
				PdeLocationProvider testProvider = new VzwLocationProvider(this.context, this.valueListener);
				if (testProvider.isActive())
				{
					alternateProvider = testProvider;
				}
				else
				{
					testProvider = new MotoLocationProvider(this.context, this.valueListener);
				
					if (testProvider.isActive())
					{
						alternateProvider = testProvider;
					}
				}
			}
		}
	}
	
	//****** LocationService implementation ******//
	
	@Override
	public NBLocationProvider getProvider()
	{
		this.ensureProvider();
		
		return this.provider;
	}
	
	@Override
	public void shutdown()
	{
		if (alternateProvider != null)
		{
			alternateProvider.destroy();
		}
		
		if (this.provider != null)
		{
			this.provider.onDestroy();
			this.provider = null;
		}
	}
	
	@Override
	public boolean isAvailable()
	{
		this.ensureAlternate();
		
		boolean result;
		boolean checkGalaxyResumes;
		boolean checkResult;
		
		checkGalaxyResumes = DeviceQuirks.isNotGalaxyNexus();
		checkResult = true;
		// Any exception from the settings lookup leaves checkResult true, so only an explicit
		// disabled answer blocks availability.
		if (checkGalaxyResumes)
		{
			try
			{
				checkResult = Settings.Secure.isLocationProviderEnabled(this.context.getContentResolver(), "vzw_lbs");
			}
			catch (Exception ignored) {}
		}
		
		boolean provResult;
		
		// An alternate's own enabled state replaces the system GPS check; with no alternate, a
		// disabled system GPS gives false even when vzw_lbs is on.
		if (alternateProvider != null)
		{
			provResult = alternateProvider.isEnabled();
		}
		else
		{
			provResult = this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}

		result = checkResult && provResult;
		
		return result;
	}
	
	public boolean hasAlternate()
	{
		return this.alternateProvider != null;
	}
	
	public boolean isUsingAlternate()
	{
		// True only for the Moto alternate; a Vzw alternate gives false here while hasAlternate
		// gives true.
		return this.alternateProvider != null && this.alternateProvider instanceof MotoLocationProvider;
	}
}
