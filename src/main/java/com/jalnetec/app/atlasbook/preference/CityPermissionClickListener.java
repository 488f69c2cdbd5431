/*
 * On click, shows dialog 11 when external storage is not mounted. Otherwise it records this row's
 * index in savedIndex and then shows dialog 101.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;

import com.jalnetec.app.util.StorageUtil;

class CityPermissionClickListener implements View.OnClickListener {
	final int				index;
	final CityListAdapter	owner;

	CityPermissionClickListener(CityListAdapter o, int i) {
		owner = o;
		index = i;
	}

	@Override
	public void onClick(View v) {
		if (!StorageUtil.isExternalMounted()) {
			owner.activity.showDialog(11);
		} else {
			owner.activity.savedIndex = index;
			owner.activity.showDialog(101);
		}
	}
}
