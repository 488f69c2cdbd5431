/*
 * Footer for the avatar map screen that shows the trip's remaining distance and remaining time and
 * opens the route summary on tap. inflateView builds the layout once and hides the layer and zoom
 * controls when the navigation status asks for it. Otherwise it attaches a bubble view to the
 * navigator's tile map, then fills the figures through updateDistance. Each onTripSelected call
 * refills the same fields, while the recalculation and download callbacks only switch footer taps
 * off and back on.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.FieldHolder;
import com.jalnetec.app.util.PairHolder;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.navigation.ITrip;
import com.alvedor.DROIDRAZR.R;

public class PedScreenFooterView extends NavigatorFooterView
{
	private TextView remainHoursView;
	private TextView remainHoursUnitView;
	private TextView remainMinutesView;
	private TextView remainMinutesUnitView;
	private TextView distanceView;
	private TextView distanceUnitView;

	private LinearLayout footerLayout;
	/**
	 * Root of the inflated layout; the constructor's local of the same name holds the same view.
	 */
	private View footerView;
	private LinearLayout zoomLayout;
	private LinearLayout layerLayout;
	BaseNavActivity activity;

	PedScreenFooterView(Context c, ITrip trip)
	{
		super(c);
		// The context must be a BaseNavActivity; the bubble view setup and the click handler also
		// cast it to NavigationMainActivity.
		activity = (BaseNavActivity) c;
		View footerView = inflateView(trip);
		if (footerView != null)
		{
			addView(footerView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
	}

	private View inflateView(ITrip trip)
	{
		footerView = View.inflate(activity, R.layout.navigation_ped_footer_view, null);

	    layerLayout = (LinearLayout) footerView.findViewById(R.id.nav_ped_footer_layer);
        zoomLayout = (LinearLayout) footerView.findViewById(R.id.nav_ped_footer_zoom);
		if (activity.getNavigationStatus().shouldHideMapControls())
		{
		    layerLayout.setVisibility(View.GONE);
            zoomLayout.setVisibility(View.GONE);
		}
		else
		{
	        // The bubble view is created only when a navigator screen and its tile map already
	        // exist; otherwise the footer is built without it.
	        NavigatorScreen navigator = ((NavigationMainActivity)activity).getNavScreen().getNavigatorScreen();
	        if (navigator != null &&
	                navigator.getTileMapView() != null)
	        {
	            navigator.getTileMapView().getRenderer().createBubbleView(
                    navigator.getTileMapView(), footerView, null, activity);
	        }
		}

		// footer layout
		footerLayout = (LinearLayout) footerView.findViewById(R.id.nav_footer);
		// remain time / distance view
		remainHoursView = (TextView) footerView.findViewById(R.id.nav_footer_v6x_remain_time_hr);
		remainHoursUnitView = (TextView) footerView.findViewById(R.id.nav_footer_v6x_remain_time_hr_unit);
		remainMinutesView = (TextView) footerView.findViewById(R.id.nav_footer_v6x_remain_time_min);
		remainMinutesUnitView = (TextView) footerView.findViewById(R.id.nav_footer_v6x_remain_time_min_unit);
		distanceView = (TextView) footerView.findViewById(R.id.nav_footer_v6x_distance);
		distanceUnitView = (TextView) footerView.findViewById(R.id.nav_footer_v6x_distance_unit);

		footerView.requestLayout();
		// The first fill happens before the click listener is set and before the constructor
		// attaches the view.
		updateDistance(trip);
		footerLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                ((NavigationMainActivity) activity).getNavScreen().showRouteSummary();
            }
        });
		return footerView;
	}

	/**
	 * Each of the hour and minute pairs is shown with its unit only when present, and removed with
	 * GONE otherwise, so no empty slot remains.
	 */
	private void updateRemainTime(PairHolder remainTime)
    {
        // remain time
        if (remainTime.hourPart != null)
        {
            remainHoursView.setText(remainTime.hourPart.value.trim());
            remainHoursUnitView.setText(remainTime.hourPart.unit.trim());
            remainHoursView.setVisibility(View.VISIBLE);
            remainHoursUnitView.setVisibility(View.VISIBLE);
        }
        else
        {
            remainHoursView.setVisibility(View.GONE);
            remainHoursUnitView.setVisibility(View.GONE);
        }
        if (remainTime.minutePart != null)
        {
            remainMinutesView.setText(remainTime.minutePart.value.trim());
            remainMinutesUnitView.setText(remainTime.minutePart.unit.trim());
            remainMinutesView.setVisibility(View.VISIBLE);
            remainMinutesUnitView.setVisibility(View.VISIBLE);
        }
        else
        {
            remainMinutesView.setVisibility(View.GONE);
            remainMinutesUnitView.setVisibility(View.GONE);
        }
    }

	/**
	 * Remaining time is updated only when the distance view exists; any exception is logged, so
	 * one failed update leaves the old figures on screen.
	 */
	private void updateDistance(ITrip trip)
	{
	    try
        {
            if (distanceView != null)
            {
                FieldHolder distance = TripUtils.getRemainDistanceInfo(activity, trip.getNavigationState());
                distanceView.setText(distance.data.value.trim());
                distanceUnitView.setText(distance.data.unit.trim());
                updateRemainTime(TripUtils.getRemainTimeInfo(activity, trip));
            }
        }
        catch (Exception e)
        {
            Logger.error(this, e.toString());
            Logger.logException(e);
        }
	}

	@Override
	public void onCancel()
	{
	}

    @Override
    protected void onRecalcShown()
    {
    	// Taps stay off while recalculation is shown and come back in onRecalcHidden; the download
    	// callbacks follow the same pattern.
    	footerLayout.setClickable(false);
    }

    @Override
    public void onTripSelected(ITrip trip)
    {
        updateDistance(trip);
    }

    @Override
    protected void onRecalcHidden()
    {
        footerLayout.setClickable(true);
    }
	@Override
    protected void onDownloadShown()
    {
    	footerLayout.setClickable(false);
    }

    @Override
    protected void onDownloadHidden()
    {
    	footerLayout.setClickable(true);
    }

}
