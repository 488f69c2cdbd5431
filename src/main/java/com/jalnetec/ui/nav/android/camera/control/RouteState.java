/*
 * Route status NavCameraController tracks to choose camera presets and renderer slots.
 */
package com.jalnetec.ui.nav.android.camera.control;

enum RouteState {
	ON_ROUTE,
	OFF_ROUTE,
	START_UP;
}
