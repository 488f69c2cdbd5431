/*
 * Background thread that searches events for the summary stored on the list, using its filter and
 * category code. It dispatches the request as action 8006, with list.dialogs receiving the result.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.event.EventSearchParameters;

class EventSummarySearchThread extends Thread {
    private final EventSummaryResultList list;

    EventSummarySearchThread(EventSummaryResultList eventSummaryResultList,
            String threadName) {
        super(threadName);
        list = eventSummaryResultList;
    }

    @Override
    public void run() {
        // The point is fixed at 0,0; use of the current GPS fix is decided separately by
        // list.needGps.
        GPSPoint point = new GPSPoint(0.0, 0.0);

        EventSearchParameters param = new EventSearchParameters(point);
        // list.summary must be set first, as the item click listener does, or these calls fail.
        param.addFilter(list.summary.getSearchFilter());
        param.addSearchCategory(list.summary.getCategory().getCode());
        EventSearchRequest req = new EventSearchRequest();
        req.setType(3);
        req.setParameters(param);
        req.setSourceType((byte) 3);
        req.setUseCurrentGps(list.needGps);

        UiEngine.initialize(list).dispatch(8006,
                new Object[] { req, Boolean.valueOf(true), Boolean.valueOf(false) },
                list.dialogs);

    }
}
