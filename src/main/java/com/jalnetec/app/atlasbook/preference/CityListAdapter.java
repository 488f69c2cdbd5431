/*
 * ArrayAdapter that binds each city from the activity's cityStore to a row showing its name, total
 * size, checked state, a checkbox and an uninstall button. Items are read from cityStore by
 * position. Click listeners are recreated on every bind with the current position, so a recycled
 * row never acts on an earlier city.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalnetec.app.util.StorageUtil;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.alvedor.DROIDRAZR.R;

class CityListAdapter extends ArrayAdapter {
	final CityListActivity activity;

	public CityListAdapter(CityListActivity activity) {
		super(activity, R.layout.city_list, activity.cityStore.getCities());
		this.activity = activity;
	}

	public EnhancedDataCityInformation getItem(int position) {
		return activity.cityStore.getCity(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		if (convertView == null) {
			// Inflates only when no recycled row is offered; every field below is rebound either
			// way.
			view = View.inflate(activity, R.layout.city_list_item, null);
		} else {
			view = convertView;
		}

		EnhancedDataCityInformation city = getItem(position);
		DebugLog.debug(this, city.getDisplayName() + " downloaded: " + city.getDownloadedDataSize());

		TextView name = (TextView) view.findViewById(R.id.city_name);
		TextView size = (TextView) view.findViewById(R.id.city_size);
		name.setText(city.getDisplayName());
		size.setText(StorageUtil.formatSize(activity, city.getTotalDataSize(), true));

		// Checked state comes from the store on each bind, so recycled rows show the right
		// selection.
		activity.setCityChecked(view, position, activity.cityStore.isSelected2(position));

		View cbContainer = view.findViewById(R.id.checkbox_container);
		CheckBox cb = (CheckBox) view.findViewById(R.id.city_checked_box);

		if (!activity.selectionRequired) {
			cb.setEnabled(false);
			cbContainer.setEnabled(false);
		}

		Button uninstall = (Button) view.findViewById(R.id.uninstall_city);
		uninstall.setOnClickListener(new CityPermissionClickListener(this, position));

		CheckBoxClickListener2 listener = new CheckBoxClickListener2(this, cb, position);

		// Allow user to select entire text item (or checkbox) to set checked
		// state
		cb.setOnClickListener(listener);
		cbContainer.setOnClickListener(listener);

		// With forceSelect on, an unchecked city with status 2 for which hasInsufficientSpaceFor
		// is false is checked through performClick. The same CheckBoxClickListener2 logic then
		// runs as for a tap.
		if (activity.forceSelect && city.getStatus() == 2 &&
		    !cb.isChecked() && !activity.hasInsufficientSpaceFor(position)) {
			cb.performClick();
		}

		return view;
	}
}
