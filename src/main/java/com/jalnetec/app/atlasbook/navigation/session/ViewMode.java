package com.jalnetec.app.atlasbook.navigation.session;

/**
 * Navigation display modes; NavSessionState maps them to integer codes 0 to 3.
 */
public enum ViewMode {
	Perspective_3D, Perspective_2D, Dashboard, ListView
}
