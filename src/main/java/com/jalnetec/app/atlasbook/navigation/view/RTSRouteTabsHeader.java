/*
 * Lays out one RTSRouteTab per route side by side. addTab inflates each tab, fills it and inserts
 * or replaces it at its position, styling it by whether that position equals the navigation
 * handler's current route index. setSelectedTab restyles the tabs when the user picks one. The
 * context must be a NavigationMainActivity.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.alvedor.DROIDRAZR.R;

public class RTSRouteTabsHeader extends LinearLayout {

	/**
	 * ARGB background colour for unselected tabs.
	 */
	private int unselectedColor = 0xFFEDECEC;
	private NavigationMainActivity activity;

	public RTSRouteTabsHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (NavigationMainActivity) context;
	}

	private void applySelectedStyle(RTSRouteTab tab) {
		tab.setTextColor(activity.getResources().getColor(R.color.eden_light));
		tab.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.selected_tab));
		tab.hideHeaderShadow();
	}

	private void applyUnselectedStyle(RTSRouteTab tab) {
		tab.setTextColor(activity.getResources().getColor(R.color.black));
		tab.setBackgroundColor(unselectedColor);
		tab.showHeaderShadow();
	}

	/**
	 * position must be below getChildCount(); nothing happens only when there are no tabs at all.
	 */
	public void clickTab(int position){
		if (getChildCount() != 0 ) {
			getChildAt(position).performClick();
			getChildAt(position).requestFocus();
		}
	}

	public void addTab(int position, String time, String distance,int delay, OnClickListener l, OnFocusChangeListener fl, OnKeyListener kl){
		RTSRouteTab view =  (RTSRouteTab) activity.getLayoutInflater().inflate(R.layout.rts_tab,null);
		view.setTime(time);
		view.setDistance(distance);
		view.setDelay(delay);
		view.setOnClickListener(l);
		view.setOnFocusChangeListener(fl);
		view.setOnKeyListener(kl);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);

		// A tab already at this position is removed first, so calling addTab again for the same
		// route replaces its tab instead of adding a second one.
		if (getChildAt(position) != null)
			removeViewAt(position);

		// The first tab gets no divider, since dividers separate a tab from the one before it.
		if (position == 0) {
			view.hideDivider();
		}

		if (position == activity.getNavHandler().getRouteIndex()) {
			applySelectedStyle(view);
		} else {
			applyUnselectedStyle(view);
		}
		// -1 is MATCH_PARENT for width and height, and weight 1 makes all tabs share the row width
		// equally.
		addView(view,position, new LinearLayout.LayoutParams(-1,-1, 1));
	}

	public void setSelectedTab(View v){
		// change the selected tab
		for (int i=0;i<getChildCount();++i){
			// Only enabled tabs are reset to the unselected style; disabled tabs keep their
			// current look. v must be an RTSRouteTab.
			if (getChildAt(i).isEnabled())
				applyUnselectedStyle((RTSRouteTab) getChildAt(i));
		}
		applySelectedStyle((RTSRouteTab) v);
	}
}
