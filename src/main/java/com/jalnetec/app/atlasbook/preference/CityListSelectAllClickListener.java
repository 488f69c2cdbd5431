/*
 * Applies the select-all checkbox to every city. Selecting all requires mounted external storage
 * and enough space; otherwise it shows dialog 102 or 100, unchecks the box and stops. Afterwards
 * it refreshes storage info and disclaimer state.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;
import android.widget.CheckBox;

import com.jalnetec.app.util.StorageUtil;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.alvedor.DROIDRAZR.R;

class CityListSelectAllClickListener implements android.view.View.OnClickListener {
	public void onClick(View v) {
		boolean checked;
		if (v instanceof CheckBox) {
			CheckBox checkbox = (CheckBox) v;
			checked = checkbox.isChecked();
		} else {
			CheckBox checkbox = (CheckBox) v.findViewById(R.id.select_all_cities);
			if (checkbox.isChecked()) {
				checkbox.setChecked(false);
			} else {
				checkbox.setChecked(true);
			}
			checked = checkbox.isChecked();
		}
		int size = activity.cityAdapter.getCount();
		if (checked) {
			if (!StorageUtil.isExternalMounted()) {
				activity.showDialog(102);
				activity.selectAllCheckBox.setChecked(false);
				return;
			}
			if (activity.hasInsufficientSpace()) {
				activity.showDialog(100);
				activity.selectAllCheckBox.setChecked(false);
				return;
			}
		}
		for (int i = 0; i < size; i++) {
			EnhancedDataCityInformation city = activity.cityStore.getCity(i);
			// Deselecting all keeps completed cities selected in the store, even though every
			// row's checkbox follows the new state.
			if (!checked && !city.isDataCompleted()) {
				activity.cityStore.deselectCity(i);
			} else {
				activity.cityStore.selectCity(i);
			}
			activity.setCityCheckedAt(i, checked);
		}

		if (checked) {
			activity.updateTotalStorage();
			activity.totalStorageInfo.setVisibility(0);
			activity.storageListener.resetDownloadState();
		} else {
			// Hiding uses 4 (View.INVISIBLE), so the emptied text keeps its space in the layout.
			activity.totalStorageInfo.setText("");
			activity.totalStorageInfo.setVisibility(4);
		}
		activity.updateStorageInfo();
		activity.loadDisclaimerState();
	}

	final CityListActivity activity;

	CityListSelectAllClickListener(CityListActivity activity) {
		this.activity = activity;
	}
}
