/*
 * Category search served from category codes the engine already holds, with no request sent; when
 * none are cached it only passes the location on to the session.
 */
package com.jalnetec.app.atlasbook.core.search;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AtlasLocationController;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;

public class CategorySearch extends BaseSearch {
    public CategorySearch(AtlasLocationController session, String query) {
        super(session, query);
    }

    @Override
    public void searchAt(Location location) {
        String[] cached = UiEngine.getInstance().getEpHelper().getCategoryCodes();
        // Null or empty cache: the location is forwarded even when null, and no result is
        // published.
        if (cached == null || cached.length == 0) {
            this.session.onLocationUpdate(location);
            return;
        }
        this.session.putPendingParam(this.query, cached);
        if (this.session.getListener() != null) {
            this.session.getListener().handleStatus(getSearchType(), StatusCallback.STATUS_RESULT, new Object[]{this.query, cached});
        }
        if (location != null) {
            this.session.onLocationUpdate(location);
        }
    }

    @Override
    public void startRequest(StatusCallback callback) {
        // Nothing is sent, so the caller gets an immediate cancelled status with command 0.
        if (callback != null) {
            callback.handleStatus(0, StatusCallback.STATUS_CANCELLED, null);
        }
    }

    @Override
    public void fetchDetails(StatusCallback callback, com.jalnetec.nb.data.Location detailsLocation) {
    }
}
