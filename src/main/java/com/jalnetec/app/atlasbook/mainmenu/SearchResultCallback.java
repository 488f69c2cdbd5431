/*
 * Carousel search handler that issues one typed request and reacts to its progress and result.
 * refresh builds a TypedRequest of type 1009 in state 6 and dispatches it as 8040 with this object
 * as callback, so the hooks below receive its events. A state change shows, and a state end
 * removes, the activity dialog whose id is the event type.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.TypedRequest;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.atlasbook.search.SearchRequestHandler;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

/**
 * SearchResultCallback for carousel.
 */
class SearchResultCallback extends SearchRequestHandler {

    final MainViewCarousel menu;

    SearchResultCallback(MainViewCarousel menu,
            BaseActivity activity, Handler handler) {
        super(activity, handler);
        this.menu = menu;
    }

    @Override
    protected void refresh() {
        TypedRequest typedRequest = new TypedRequest(1009);
        typedRequest.setState(6);
        UiEngine.initialize(menu.activity).dispatch(8040,
        new Object[]{
            typedRequest}, this);
    }

    @Override
    protected void onStateChange(int eventType) {

        menu.activity.showDialog(eventType);

    }

    @Override
    protected void onResponse(int requestType, SearchRequestBase request) {

        // The response must be a CacheHandle; any other SearchRequestBase subclass makes this cast
        // throw.
        int jobId = ((CacheHandle) request).getCode();
        // -999 marks an empty result
        if (jobId == -999) {
            UiUtilities.showAlertDialog(menu.activity, R.string.IDS_NO_RESULTS_FOUND, 0,
                    R.string.IDS_OK);
        } else {
            // Passes the job id with a false flag as request 8017, with no callback.
            UiEngine.initialize(menu.activity).dispatch(8017,
                    new Object[] { Integer.valueOf(jobId), Boolean.valueOf(false) }, null);
        }
    }

    @Override
    protected void onStateEnd(int eventType) {

        menu.activity.removeDialog(eventType);

    }

}
