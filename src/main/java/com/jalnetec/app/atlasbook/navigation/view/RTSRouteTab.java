/*
 * Holds one route tab inflated from the rts_tab layout. Each setter looks up a child by id and
 * sets its text, colour, background or visibility. Every lookup is cast and used directly, so each
 * id the setters use must exist in the inflated layout.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

public class RTSRouteTab extends FrameLayout {

	public RTSRouteTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void hideDivider(){
		((LinearLayout) findViewById(R.id.tab_divider)).setVisibility(View.GONE);
	}

	/**
	 * Colours both the time and the distance text; RTSRouteTabsHeader uses it to mark the selected
	 * or unselected state.
	 */
	protected void setTextColor(int color){
		TextView timeText = (TextView) findViewById(R.id.routetime);
		TextView distanceText = (TextView) findViewById(R.id.routedistance);
		timeText.setTextColor(color);
		distanceText.setTextColor(color);
	}

	public void hideHeaderShadow()
	{
		((ImageView) findViewById(R.id.route_header_shadow)).setVisibility(View.GONE);
	}

	public void showHeaderShadow()
	{
		((ImageView) findViewById(R.id.route_header_shadow)).setVisibility(View.VISIBLE);
	}

	/**
	 * img is a drawable resource id that is set as the traffic image's background, not as its
	 * image.
	 */
	public void setDelay(int img){
		((ImageView) findViewById(R.id.route_traffic_img)).setBackgroundResource(img);
	}

	public void setDistance(String distance) {
		((TextView) findViewById(R.id.routedistance)).setText(distance);
	}

	public void setTime(String time) {
		TextView timeText = (TextView) findViewById(R.id.routetime);
		timeText.setText(time);
		// Setting the time also resets its colour to eden_light, so any style colour must be
		// applied after setTime; addTab keeps that order.
		timeText.setTextColor(getResources().getColor(R.color.eden_light));
	}

}
