package com.jalnetec.ui.nav.android.camera.control;

/**
 * Tracks states within a map transition.
 * 
 * 
 * 
 */
enum TransitionState
{
	/**
	 * No transition is running.
	 */
	TRANSITION_STOP,
	/**
	 * The current map is captured into a bitmap.
	 */
	TRANSITION_SCREENSHOT,
	/**
	 * The map view is moved to its start position.
	 */
	TRANSITION_SCROLL_TO_START,
	/**
	 * The map renderer is switched.
	 */
	TRANSITION_SWITCH_RENDER,
	/**
	 * Waiting until the new renderer is ready to draw.
	 */
	TRANSITION_WAIT_ON_DRAW_FRAME,
	/**
	 * Scrolling between the old and the new map.
	 */
	TRANSITION_START_SCROLL,
	/**
	 * Waiting for the surface to signal before the screenshot is taken.
	 */
	TRANSITION_PENDING
}
