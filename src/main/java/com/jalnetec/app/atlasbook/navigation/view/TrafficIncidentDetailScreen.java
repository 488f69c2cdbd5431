/*
 * Displays traffic incidents and congestion items as horizontally scrolling pages, one page per
 * list entry, starting at a given index. The constructor inflates the container, attaches the
 * scroll listener and the two arrow listeners, and then builds every page up front. Each page's
 * layout is chosen by the entry's class and filled by bindItem. Two entry kinds are handled,
 * incident POIs and congestion wrappers, and any other object makes page creation throw. The page
 * position is read and changed only through the scroll view.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.util.TrafficItemWrapper;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * Screen for detail Traffic incident
 */
public class TrafficIncidentDetailScreen extends FrameLayout {

    /**
     * Holds all pages; the current page index is kept by this view, not by this class.
     */
    private FullScreenHorizontalScrollView scrollView;
    Context context;
    ImageView leftArrow, rightArrow;
    TextView nlrCountText;
    TextView distanceText;
    /**
     * Raw list of TrafficIncidentPOI or TrafficItemWrapper entries; createPageView rejects
     * anything else.
     */
    ArrayList items;
    /**
     * The size is taken once in the constructor, so later changes to the list are not reflected in
     * the pages.
     */
    int itemCount;

    /**
     * Fills a page inflated by createPageView; every view id looked up here must exist in the
     * layout chosen for that entry kind.
     */
    private void bindItem(View uItem, Object item) {
        // In the incident branch, severity picks a traffic-light icon, and the start and end times
        // in milliseconds are formatted as dates with the same format code.
        if (item instanceof TrafficIncidentPOI) {
            ((TextView)uItem.findViewById(R.id.nav_traffic_incident_detail_report_time_title))
                .setText(context.getString(R.string.IDS_REPORTED_TIME) + " ");
            TextView reportTime = (TextView)uItem.findViewById(R.id.nav_traffic_incident_detail_report_time);

            ((TextView)uItem.findViewById(R.id.nav_traffic_incident_detail_end_time_title))
                .setText(context.getString(R.string.IDS_END_TIME) + " ");
            TextView endTime = (TextView)uItem.findViewById(R.id.nav_traffic_incident_detail_end_time);

            TextView desc = (TextView)uItem.findViewById(R.id.nav_traffic_incident_detail_description);
            TrafficIncidentPlace incType = ((TrafficIncidentPOI)item).getTrafficIncidentPlace();
            ImageView iconView = (ImageView)uItem.findViewById(R.id.nav_traffic_incident_detail_icon);
            TextView road = (TextView)uItem.findViewById(R.id.nav_traffic_incident_detail_road);
            iconView.setImageResource(TripUtils.getTrafficLightDrawable(incType.getSeverity()));
            road.setText(incType.getRoad());
            reportTime.setText(Utilities.formatDateTime(new Date(incType.getStartTime()), 12));
            endTime.setText(Utilities.formatDateTime(new Date(incType.getEndTime()), 12));
            desc.setText(incType.getDescription());
        } else {
            // Anything that is not an incident is cast as a congestion wrapper, which the type
            // check in createPageView guarantees.
            TrafficItemWrapper trafficItemWrapper = (TrafficItemWrapper)item;
            ImageView iconView = (ImageView)uItem.findViewById(R.id.nav_traffic_incident_detail_icon);
            TextView roadView = (TextView)uItem.findViewById(R.id.nav_traffic_incident_detail_road);
            iconView.setImageResource(TripUtils.getCongestionIconId(trafficItemWrapper.getSeverity()));
            roadView.setText(trafficItemWrapper.getRoadName());

            TextView pointTitle = (TextView)uItem.findViewById(R.id.nav_traffic_incident_detail_congestion_point_title);
            TextView point = (TextView)uItem.findViewById(R.id.nav_traffic_incident_detail_congestion_point);
            // Each title is built from separate strings joined with spaces and a colon, and ends
            // in a space before its value.
            pointTitle.setText(context.getString(R.string.IDS_TRAFFIC) + " "
                    + context.getString(R.string.IDS_CONGESTION) + context.getString(R.string.IDS_COLON) + " ");
            // The distance to the congestion is shown as "in" followed by the formatted distance.
            point.setText(context.getString(R.string.IDS_IN) + " "
                    + Utilities.formatDistanceKm(context, trafficItemWrapper.getDistanceToItem()));

            TextView lengthTitle = (TextView)uItem.findViewById(R.id.nav_traffic_incident_detail_congestion_length_title);
            TextView length = (TextView)uItem.findViewById(R.id.nav_traffic_incident_detail_congestion_length);
            lengthTitle.setText(context.getString(R.string.IDS_LENGTH_OF_CONGESTION) + context.getString(R.string.IDS_COLON) + " ");
            length.setText(Utilities.formatDistanceKm(context, trafficItemWrapper.getLength()));

            TextView delayStatusTitle = (TextView)uItem.findViewById(R.id.nav_traffic_incident_detail_delay_time_title);
            TextView delayStatus = (TextView)uItem.findViewById(R.id.nav_traffic_incident_detail_delay_time);
            delayStatusTitle.setText(context.getString(R.string.IDS_DELAY)
                    + context.getString(R.string.IDS_COLON) + " ");
            // The delay is truncated to a whole long before formatting.
            delayStatus.setText(Utilities.formatDurationRounded(context, (long) trafficItemWrapper.getDelay()));

            ((TextView)uItem.findViewById(R.id.nav_traffic_incident_detail_report_time_title))
                .setText(context.getString(R.string.IDS_REPORTED_TEXT) + context.getString(R.string.IDS_COLON) + " ");
            ((TextView)uItem.findViewById(R.id.nav_traffic_incident_detail_report_time)).
                setText(Utilities.formatDateTime(new Date(trafficItemWrapper.getReportTimeMillis()), 12));
        }
    }

    public TrafficIncidentDetailScreen(Context context, ArrayList items, int index) {
        super(context);
        this.context = context;
        this.items = items;
        View view = View.inflate(context, R.layout.traffic_incident_transition, null);
        scrollView = (FullScreenHorizontalScrollView)view.findViewById(R.id.traffic_incident_transition_scrollview);
        // The scroll listener receives this screen so page changes can reach it.
        scrollView.setScollListener(new TrafficIncidentPagerListener(this, context));
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        leftArrow = (ImageView)view.findViewById(R.id.nb_left);
        rightArrow = (ImageView)view.findViewById(R.id.nb_right);
        leftArrow.setOnClickListener(new TrafficIncidentCloseListener(this));
        rightArrow.setOnClickListener(new TrafficIncidentDetailClickListener(this));
        // Looked up through this view, which works only because the inflated layout was added just
        // before.
        nlrCountText = (TextView)findViewById(R.id.nlr_count);
        distanceText = (TextView)findViewById(R.id.nav_traffic_detail_distance);
        itemCount = items.size();
        // The start page is set before any page exists, and then all pages are built in list
        // order.
        scrollView.setCurrentPage(index);    

        for(int i = 0; i < itemCount; ++i) {
            addPage(i);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        requestFocus();
        super.onAttachedToWindow();
    }

    final void scrollToNext() {
        scrollView.scrollToPreviousPage();
    }

    final void scrollToPrevious() {
        scrollView.scrollToNextPage();
    }

    private View createPageView(int index) {
        View uItem = null;
        Object item = items.get(index);
        if (item instanceof TrafficIncidentPOI) {
            uItem = View.inflate(context, R.layout.navigation_traffic_incident_detail, null);
        } else if (item instanceof TrafficItemWrapper){
            uItem = View.inflate(context, R.layout.navigation_traffic_congestion_detail, null);
        } else {
             // Thrown inside the constructor's page loop, so one unsupported entry stops the
             // screen from being built.
             throw new IllegalArgumentException();
        }
        bindItem(uItem, item);
        return uItem;
    }

    private void addPage(int index) {
        View pageView = createPageView(index);
        scrollView.addPage(pageView);
    }

    public int getCurrentPage(){
        return scrollView.getCurrentPage();
    }

    /**
     * Uses scrollToPage, whereas the constructor sets the start index with setCurrentPage.
     */
    public void setCurrentPage(int currentIndex) {
        scrollView.scrollToPage(currentIndex);
    }

}
