/*
 * Builds the row views of a theater result list. Each row shows the theater's name and its
 * distance formatted by Utilities.formatSpeed. It also shows a line listing the start time of
 * every performance of every event at that theater, with times already passed put in parentheses.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.Event;
import com.jalnetec.nb.data.EventPOI;
import com.jalnetec.nb.data.EventPerformance;
import com.jalnetec.util.DateTimeUtil;
import com.alvedor.DROIDRAZR.R;

public class TheaterResultAdapter extends ResultListAdapter {
    private final TheaterResultList theaterList;

    TheaterResultAdapter(TheaterResultList theaterResultList) {
        super(theaterResultList, R.layout.search_res_item);
        theaterList = theaterResultList;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused only when tagged as theater rows; any other view is replaced
        // by a freshly inflated, tagged one.
        if (convertView == null
                || convertView.getTag() != SearchCategory.THEATER) {
            convertView = theaterList.getLayoutInflater().inflate(
                    R.layout.search_res_item, null);
            convertView.setTag(SearchCategory.THEATER);
        }
        EventPOI poi = (EventPOI) theaterList.resultAdapter.getItem(position);
        int allEvents = poi.getEventPlace().getEventsCount();
        // With no events the time line is cleared, so a recycled row never keeps another theater's
        // times.
        if (allEvents > 0) {
            StringBuffer sb = new StringBuffer();

            // Performances are listed in event order, then in performance order within each event;
            // no sorting or deduplication is applied.
            for (int i = 0; i < allEvents; i++) {
                Event event = poi.getEventPlace().getEvent(i);
                int size = event.getEventPerformancesCount();

                for (int j = 0; j < size; j++) {
                    EventPerformance ep = event.getEventPerformance(j);
                    long timeEnd = ep.getStartTime();
                    int utcOffset = ep.getUtcOffset();

                    // Two conversions of the same start time are made. startTime, without the
                    // offset, is compared with the clock, while endTimeforDisplay applies
                    // utcOffset and is what gets shown.
                    long startTime = DateTimeUtil
                            .getJavaTimeFromGPSTime(timeEnd);
                    long endTimeforDisplay = Utilities.gpsTimeToJava(timeEnd,
                            utcOffset);
                    long now = System.currentTimeMillis();

                    String EndTimePresentation = Utilities
                            .formatTime(endTimeforDisplay);
                    // A performance at formatted time A that has started and one at B still ahead
                    // give "(A)  B  ", each entry followed by two spaces.
                    if (now > startTime) {
                        sb.append("("
                                + EndTimePresentation + ")" + "  ");
                    } else {
                        sb.append(EndTimePresentation + "  ");
                    }

                }
            }
            TextView add = (TextView) convertView
                    .findViewById(R.id.search_res_item_add_text);
            add.setText(sb.toString());
        } else
            ((TextView) convertView
                    .findViewById(R.id.search_res_item_add_text)).setText("");

        // poi name
        TextView poiName = (TextView) convertView
                .findViewById(R.id.search_res_item_text);
        poiName.setText(poi.getEventPlace().getName());
        poiName.requestLayout();

        TextView distance = (TextView) convertView
                .findViewById(R.id.search_res_item_length);
        distance.setText(Utilities.formatSpeed(theaterList
                .getApplicationContext(), poi.getDistance()));

        return convertView;
    }
}
