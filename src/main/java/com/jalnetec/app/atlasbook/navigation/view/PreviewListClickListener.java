/*
 * Forwards every click to onPreviewClicked on the preview list screen's activity, ignoring which
 * view was clicked.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

class PreviewListClickListener implements View.OnClickListener {
	final PreviewListScreen screen;

	PreviewListClickListener(PreviewListScreen screen) {
		this.screen = screen;
	}

	public void onClick(View v) {
		screen.activity.onPreviewClicked();
	}
}
