/*
 * Toggles a traffic row's checkbox, records the new state in screen.checkedItems keyed by the row
 * position, and mirrors it into the row's LabelEntry stored under KEY_TRAFFIC_CHECKBOX.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.jalnetec.app.atlasbook.search.LabelEntry;
import com.alvedor.DROIDRAZR.R;

import java.util.Hashtable;

class DetourTrafficCheckListener implements AdapterView.OnItemClickListener {
	final DetourScreen screen;
	
	DetourTrafficCheckListener(DetourScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// set the traffic checkbox checked or unchecked.
		CheckedTextView trafficCheckBox = (CheckedTextView) view.findViewById(R.id.detour_traffic_checkbox);
		// The toggle starts from the state the view shows, so each click inverts what is on
		// screen.
		boolean checked = !trafficCheckBox.isChecked();
		trafficCheckBox.setChecked(checked);
		
		// remember the checked state of the item
		screen.checkedItems.put(position,checked);
		Hashtable item = (Hashtable)parent.getItemAtPosition(position);
		LabelEntry entry = (LabelEntry)item.get("KEY_TRAFFIC_CHECKBOX");
		entry.enabled = checked;
		
		// if no group item is checked, disable positive button
		if(screen.trafficDialog!=null){
			// The button is enabled only while hasChecked reports a checked entry across the whole
			// position map, not just this row.
			screen.trafficDialog.getButton(DialogInterface.BUTTON_POSITIVE)
				.setEnabled(screen.hasChecked(screen.checkedItems));
		}
	}
}
