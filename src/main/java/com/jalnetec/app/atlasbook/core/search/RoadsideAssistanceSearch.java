/*
 * Roadside assistance entry that needs no network search: searchAt publishes one localized
 * carousel label as the result, and fetchDetails opens RoadsideAssistanceActivity.
 */
package com.jalnetec.app.atlasbook.core.search;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.jalnetec.app.atlasbook.core.AtlasLocationController;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.search.RoadsideAssistanceActivity;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

public class RoadsideAssistanceSearch extends BaseSearch {
    public RoadsideAssistanceSearch(AtlasLocationController session, String query) {
        super(session, query);
    }

    @Override
    public void searchAt(Location location) {
        Logger.debug((Object) this, "[search]");
        // The single-element array is both the pending parameter and the payload sent to the
        // session listener.
        String[] bp = new String[]{UiEngine.getInstance().getContext().getResources().getString(R.string.IDS_RSA_CAROUSEL)};
        this.session.putPendingParam(this.query, bp);
        if (this.session.getListener() != null) {
            this.session.getListener().handleStatus(getSearchType(), StatusCallback.STATUS_RESULT, new Object[]{this.query, bp});
        }
        // Unlike the network searches, a null location is not passed on to the session.
        if (location != null) {
            this.session.onLocationUpdate(location);
        }
    }

    @Override
    public void startRequest(StatusCallback callback) {
        Logger.debug((Object) this, "[openSearchList]");
        // No request exists to send, so the callback immediately gets a cancelled status with
        // command 0.
        if (callback != null) {
            callback.handleStatus(0, StatusCallback.STATUS_CANCELLED, null);
        }
    }

    @Override
    public void fetchDetails(StatusCallback callback, com.jalnetec.nb.data.Location detailsLocation) {
        Logger.debug((Object) this, "[openSearchList]");
        Context context = UiEngine.getInstance().getContext();
        // Starts the activity from the engine's context rather than reporting through the
        // callback.
        context.startActivity(new Intent(context, RoadsideAssistanceActivity.class));
    }
}
