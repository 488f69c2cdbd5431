/*
 * Common base for searches bound to a location session: each holds its query, the session and a
 * DefaultListener that reports outcomes for it. Subclasses set the volatile cancelled flag, and
 * listeners check it before delivering.
 */
package com.jalnetec.app.atlasbook.core.search;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AtlasLocationController;
import com.jalnetec.app.atlasbook.core.StatusCallback;

public abstract class BaseSearch {
    protected static final int retryLimit = 5;
    protected volatile boolean cancelled;
    protected String query;
    protected DefaultListener resultListener;
    protected AtlasLocationController session;

    public abstract void fetchDetails(StatusCallback statusCallback, com.jalnetec.nb.data.Location location);

    public abstract void searchAt(Location location);

    public abstract void startRequest(StatusCallback statusCallback);

    public BaseSearch(AtlasLocationController session, String query) {
        this.cancelled = false;
        this.resultListener = new DefaultListener(this);
        this.session = session;
        this.query = query;
    }

    public int getSearchType() {
        return 4008;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Case-insensitive text comparison; a null query on this object throws a NullPointerException.
     */
    public boolean isSameQuery(BaseSearch other) {
        return this.query.equalsIgnoreCase(other.query);
    }

    public String getQuery() {
        return this.query;
    }

    /**
     * Signals an empty result: the listener receives the query with null payloads, and the pending
     * parameter for the query is set to null.
     */
    protected void notifyDone() {
        if (this.session.getListener() != null) {
            this.session.getListener().handleStatus(getSearchType(), StatusCallback.STATUS_RESULT, new Object[]{this.query, null, null});
        }
        this.session.putPendingParam(this.query, null);
    }
}
