/*
 * View click handler that finishes the roaming setting activity, whatever view was clicked.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {
	final RoamingSetting roamingSetting;

	FinishClickListener(final RoamingSetting _roamingSetting) {
		super();
		roamingSetting = _roamingSetting;
	}

	public void onClick(final View view) {
		roamingSetting.finish();
	}
}
