/*
 * Forwards every click, whatever the view, to onPreviewActionClicked on the preview list screen's
 * activity.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

class PreviewListActionClickListener implements View.OnClickListener {
	final PreviewListScreen screen;

	PreviewListActionClickListener(PreviewListScreen screen) {
		this.screen = screen;
	}

	public void onClick(View v) {
		screen.activity.onPreviewActionClicked();
	}
}
