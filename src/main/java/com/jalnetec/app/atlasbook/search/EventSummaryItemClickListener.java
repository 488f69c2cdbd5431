/*
 * Handles taps in one group of event summaries: it stores the tapped summary on the list and then
 * calls getFooterView.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.nb.data.EventSummary;

import java.util.Hashtable;

class EventSummaryItemClickListener implements AdapterView.OnItemClickListener {
    private final EventSummaryResultList list;
    private final int index;

    EventSummaryItemClickListener(EventSummaryResultList eventSummaryResultList, int idx) {
        list = eventSummaryResultList;
        index = idx;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // ignore header.
        if (position == 0)
            return;
        // Position 0 is the header, so tapping position 3 reads key 2 from the group table at
        // index.
        list.summary = (EventSummary) ((Hashtable) list.groupedSummaries
                .get(index)).get(position - 1);
        list.getFooterView();
        return;

    }
}
