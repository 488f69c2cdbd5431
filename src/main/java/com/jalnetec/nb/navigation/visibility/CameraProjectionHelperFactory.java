/*
 * Callers depend only on the CameraProjectionHelper type; this is the one place that names the
 * CameraProjectionHelperImpl class it builds.
 */
package com.jalnetec.nb.navigation.visibility;

/**
 * Hands out camera projection helpers. Each call returns a new helper, since a helper keeps its
 * scratch state between calls and must not be shared.
 */
public class CameraProjectionHelperFactory {

	public static CameraProjectionHelper getCameraProjectionHelper() {
		return new CameraProjectionHelperImpl();
	}
}
