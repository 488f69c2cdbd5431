/*
 * Forwards every click to onPreviewSecondaryClicked on the preview list screen's activity,
 * whatever view was clicked.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

class PreviewListSecondaryClickListener implements View.OnClickListener {
	final PreviewListScreen screen;

	PreviewListSecondaryClickListener(PreviewListScreen screen) {
		this.screen = screen;
	}

	public void onClick(View v) {
		screen.activity.onPreviewSecondaryClicked();
	}
}
