/*
 * Keeps at most one item of a category spinner checked. On each selection it unchecks the
 * previously selected view and clears its LabelEntry's enabled flag, then checks the new view,
 * enables its entry and passes the new position to the spinner's observers.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.jalnetec.app.atlasbook.search.LabelEntry;
import com.alvedor.DROIDRAZR.R;

import java.util.Hashtable;

class CategorySelectionListener implements AdapterView.OnItemSelectedListener {
	private int selectedPosition;
	private CheckedTextView selectedView;
	final CategorySpinner spinner;

	CategorySelectionListener(CategorySpinner spinner) {
		selectedView = null;
		selectedPosition = 0;
		this.spinner = spinner;
	}

	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Null only before the first selection, so the first call has nothing to uncheck.
		if (selectedView != null) {
			selectedView.setChecked(false);
			// The old entry is found through the saved position, because each adapter item is a
			// Hashtable holding its LabelEntry under key_text.
			Hashtable clItem = (Hashtable) parent.getItemAtPosition(selectedPosition);
			LabelEntry le = (LabelEntry) clItem.get("key_text");
			le.enabled = false;
		}

		CheckedTextView curView = (CheckedTextView) view.findViewById(R.id.cl_text);
		curView.setChecked(true);
		Hashtable clItem = (Hashtable) parent.getItemAtPosition(position);
		LabelEntry le = (LabelEntry) clItem.get("key_text");
		le.enabled = true;
		selectedView = curView;
		selectedPosition = position;
		// Observers receive the position boxed as an Integer.
		this.spinner.observable.notifyObservers(Integer.valueOf(selectedPosition));
	}

	public void onNothingSelected(AdapterView parent) {
		// do Nothing now
	}

}
