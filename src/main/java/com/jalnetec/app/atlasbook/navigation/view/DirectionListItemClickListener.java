/*
 * Handles a tap on a direction-list row. It first normalizes a negative currentManeuverNumber.
 * Then, only while auto-scroll is on and navigation is not suspended, it sends the row's man_index
 * with the trip through TripUtils. If the list is also scrolled to the top, it hands the nav
 * screen a reroute request.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.log.Logger;

import java.util.Hashtable;

class DirectionListItemClickListener implements AdapterView.OnItemClickListener {

	final DirectionListView view;

	DirectionListItemClickListener(DirectionListView view) {
		this.view = view;
	}

	public void onItemClick(AdapterView<?> av, View v, int position,
			long id) {
		// In compact mode a negative value becomes 0 if the trip's navigation state has a current
		// maneuver of 0 or more; in every other case it is set to -1.
		if (view.currentManeuverNumber < 0) {
			if (view.compactMode) {
				if (view.currentTrip.getNavigationState().getCurrManeuverNumber() < 0) {
					view.currentManeuverNumber = -1;
				} else {
					view.currentManeuverNumber = 0;
				}
			} else {
				view.currentManeuverNumber = -1;
			}
		}
		if (view.autoScroll && !((AbsNavActivity)view.context).getNavController().isSuspended()) {
			@SuppressWarnings("unchecked")
			Hashtable<String, Object> ht = (Hashtable<String, Object>) av
					.getItemAtPosition(position);
			// The row must hold an Integer under man_index, or the cast or unboxing throws.
			int offset = ((Integer) ht.get("man_index")).intValue();
			TripUtils.sendCommand7012WithTrip(view.context, offset,
					view.currentTrip);
			Logger.debug("ForwardAction", "isDashBoard = "
					+ view.compactMode + "current man:"
					+ view.currentManeuverNumber + ",offset:"
					+ offset);
			// The second value is the offset plus 1000, so man_index 3 gives 1003.
			if (view.scrolledToTop) {
				((AbsNavActivity) view.context).getNavScreen().handleAction(
						ManeuverRequest.startReroute((short) 5,
						(short) (offset + 1000),
						(AbsNavActivity)view.context)
					);
			}
		}

	}

}
