/*
 * Single no-argument notification hook that a CameraController accepts through setCameraCallback.
 */
package com.jalnetec.ui.nav.android.camera;

public interface CameraCallback {

	public void onUpdated();
}
