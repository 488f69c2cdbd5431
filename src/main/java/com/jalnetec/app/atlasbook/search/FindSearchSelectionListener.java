/*
 * Keeps the activity's requestState in step with a selection widget. It stores the selected
 * position on every selection and -1 when the selection is cleared.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the selected spinner position in the activity.
 */
class FindSearchSelectionListener implements AdapterView.OnItemSelectedListener {

	final FindMySearchActivity activity;

	FindSearchSelectionListener(FindMySearchActivity act) {
		this.activity = act;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int pos, long id) {
		activity.requestState = pos;

	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		activity.requestState = -1;

	}

}
