/*
 * Turns a key-down (action 0) of the D-pad center (23) or Enter (66) key into a click on the
 * list's selected row. It returns false, so the event still reaches other handlers.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

class CityListKeyListener implements android.view.View.OnKeyListener {
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == 0
				&& (keyCode == 23 || keyCode == 66)) {
			LinearLayout selectedItem = (LinearLayout) activity.cityListView.getSelectedView();
			if (selectedItem != null) {
				selectedItem.performClick();
			}
		}
		return false;
	}

	final CityListActivity activity;

	CityListKeyListener(CityListActivity activity) {
		this.activity = activity;
	}
}
