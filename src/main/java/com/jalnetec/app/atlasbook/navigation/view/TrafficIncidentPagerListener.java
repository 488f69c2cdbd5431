/*
 * Keeps the traffic incident detail screen in step with its pager. On a page change, it rewrites
 * the count text and asks the activity to refresh the incident view. On a detail update, it shows
 * the item's distance and enables or disables the arrows at either end.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;

import com.jalnetec.app.atlasbook.navigation.TrafficIncidentActivity;
import com.jalnetec.app.atlasbook.navigation.util.TrafficItemWrapper;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.alvedor.DROIDRAZR.R;

class TrafficIncidentPagerListener implements TrafficIncidentPageCallback {

	final TrafficIncidentDetailScreen screen;
	final Context context;

	TrafficIncidentPagerListener(TrafficIncidentDetailScreen screen, Context context) {
		this.screen = screen;
		this.context = context;
	}

	public void onPageChanged(int position) {
		// Positions are 0-based, so position 2 with itemCount 5 shows 3, the IDS_OF string, then
		// 5; the stored context must be a TrafficIncidentActivity.
		this.screen.nlrCountText.setText(Integer.toString(position + 1) + " "
				+ this.screen.context.getString(R.string.IDS_OF) + " " + this.screen.itemCount);
		((TrafficIncidentActivity) this.context).refreshIncidentView();

	}

	@Override
	public void onPageDetailUpdate(int position) {
		Object obj = this.screen.items.get(position);

		// Items that are not TrafficIncidentPOI are cast to TrafficItemWrapper.
		if (obj instanceof TrafficIncidentPOI) {
			this.screen.distanceText.setText(Utilities.formatSpeed(this.screen.context, ((TrafficIncidentPOI) obj)
					.getDistance()));
		} else {
			this.screen.distanceText.setText(Utilities.formatSpeed(this.screen.context, ((TrafficItemWrapper) obj)
					.getDistanceToItem()));
		}

		if (position == 0) {
			// disable backward displaying
			this.screen.leftArrow.setPressed(false);
			this.screen.leftArrow.setEnabled(false);
			this.screen.leftArrow.setClickable(false);
		} else {
			this.screen.leftArrow.setEnabled(true);
			this.screen.leftArrow.setClickable(true);
		}

		// With a single item, position 0 is both first and last, so both arrows end up disabled.
		if (position == this.screen.itemCount - 1) {
			// disable forward displaying
			this.screen.rightArrow.setPressed(false);
			this.screen.rightArrow.setEnabled(false);
			this.screen.rightArrow.setClickable(false);
		} else {
			this.screen.rightArrow.setEnabled(true);
			this.screen.rightArrow.setClickable(true);
		}
	}
}
