/*
 * Toggles the road checkbox in a clicked row and copies the new state into the row's LabelEntry
 * under KEY_ROAD_CHECKBOX, so each adapter item must be a Hashtable holding that entry.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.jalnetec.app.atlasbook.search.LabelEntry;
import com.alvedor.DROIDRAZR.R;

import java.util.Hashtable;

class DetourRoadCheckListener implements AdapterView.OnItemClickListener {
	final DetourScreen screen;
	
	DetourRoadCheckListener(DetourScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// set the road checkbox is checked or unchecked.
		CheckedTextView roadCheckBox = (CheckedTextView) view.findViewById(R.id.detour_checkbox);
		boolean checked = !roadCheckBox.isChecked();
		roadCheckBox.setChecked(checked);
		((LabelEntry)((Hashtable) parent.getItemAtPosition(position)).get("KEY_ROAD_CHECKBOX")).enabled = checked;
		
		// if no road is selected, disable positive button
		if(screen.aroundRoadDialog!=null){
			// The button state is recomputed over all roads on every click, so unchecking the last
			// selected road disables confirm; this step is skipped while the dialog is null.
			screen.aroundRoadDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(screen.hasSelectedRoad());
		}
	}
}
