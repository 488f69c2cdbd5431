/*
 * Which navigation screen the camera serves: the main view or the maneuver look-ahead view.
 */
package com.jalnetec.ui.nav.android.camera;

public enum ViewMode {
	NAVIGATION_MAIN,
	MANUEVER_LOOK_AHEAD
}
