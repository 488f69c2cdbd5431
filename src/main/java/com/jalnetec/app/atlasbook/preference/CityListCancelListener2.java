/*
 * When the dialog is canceled, dispatches event 90002 to the UI engine singleton with null
 * arguments and a null third parameter.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class CityListCancelListener2 implements android.content.DialogInterface.OnCancelListener {
	public void onCancel(DialogInterface dialog) {
		UiEngine.getInstance().dispatch(90002, null, null);
	}

	final CityListActivity activity;

	CityListCancelListener2(CityListActivity activity) {
		this.activity = activity;
	}
}
