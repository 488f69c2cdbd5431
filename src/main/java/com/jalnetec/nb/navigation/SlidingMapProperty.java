/*
 * Loads camera projection slots 0 and 2 from the preferences, using default camera settings for
 * any slot left null, then derives the segment prefetch length and window width from slot 0.
 */
package com.jalnetec.nb.navigation;

/**
 * holds many properties of map which slides.
 * 
 */
public class SlidingMapProperty extends MapProperty
{

	public SlidingMapProperty(Preferences p)
	{
		super(p);
		applyPreferences(p);
	}

	@Override
	protected void init(Preferences p)
	{
		cameraParams[0] = p
				.getCameraProjectionParameters((byte) 0);
		cameraParams[2] = p
				.getCameraProjectionParameters((byte) 1);

		if (cameraParams[0] == null)
		{
			cameraParams[0] = p
					.getDefaultCameraSetting((byte) 0);
		}
		if (cameraParams[2] == null)
		{
			cameraParams[2] = p
					.getDefaultCameraSetting((byte) 1);
		}

		CameraProjectionParameters segParams = cameraParams[0];
		prefetchTolerance = p.getPrefetchTolerance();
		// Length is far clip times tolerance; width also multiplies by tanhhfov, e.g. clip 100,
		// tanhhfov 0.5, tolerance 1.2 gives 120 and 60.
		segPrefetchExtLength = segParams.getMaxZClip() * prefetchTolerance;
		segPrefetchWindowWidth = segParams.getTanhhfov() * segParams.getMaxZClip() * prefetchTolerance;
	}

	/**
	 * Hook for applying initial map settings; currently applies none.
	 */
	private void applyPreferences(Preferences p)
	{
	}	
}
