/*
 * Callback for page changes and per-page detail updates, each given the page position.
 */
package com.jalnetec.app.atlasbook.navigation.view;

public interface TrafficIncidentPageCallback {
	void onPageChanged(int position);
	void onPageDetailUpdate(int position);
}
