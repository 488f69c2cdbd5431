/*
 * SimpleAdapter for the find main list that decides, after each row is bound, whether the row's
 * lock icon applies. Rows whose R3 value is 10 or 11 ask the FeatureManager about feature MOV or
 * EVT. They pass tasks that show or hide that row's lock icon. All other rows hide the icon
 * directly.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.alvedor.DROIDRAZR.R;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * extension of SimpleAdapter which updates the lock icon of the Movies and
 * Events rows through the feature manager.
 */
class FindMainListAdapter extends SimpleAdapter {

	final FindMainView view;
	
	public FindMainListAdapter(FindMainView parentView, Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		view = parentView;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		
		LockIconHideTask click = new LockIconHideTask(this,view);
		LockIconShowTask success = new LockIconShowTask(this, view);
		
		// Items must be Hashtables holding an Integer under "R3". A missing key yields null, and
		// unboxing it in the switch throws.
		Hashtable map = (Hashtable)getItem(position);
		
		String feature = null;
		
		switch (((Integer)map.get("R3"))) {
		case 10:
			feature = "MOV";
			break;
		
		case 11:
			feature = "EVT";
			break;
			
		default:
			// rows without a feature code never show the lock
			view.findViewById(R.id.lock_icon).setVisibility(View.GONE);
			break;		
		}
		
		if (feature != null) {
			// The show task fills the first handler slot, and the hide task fills the remaining
			// three.
			FeatureManager.getInstance().startDialogFeatureWithHandler(feature,success,click,click,click);
		}
		return view;
	}
	

}
