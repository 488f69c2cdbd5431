/*
 * Callback shared by BaseSearch subclasses: it turns a request outcome into a session notification
 * for the owning search's query, then hands the stored location back to the session. Nothing is
 * done once the owner is cancelled. The search must call setLocation before dispatching, because
 * the result, timeout and non-special error paths forward that location.
 */
package com.jalnetec.app.atlasbook.core.search;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;

class DefaultListener implements StatusCallback {
    private Location location;
    final BaseSearch owner;

    DefaultListener(BaseSearch owner) {
        this.owner = owner;
    }

    public Location getLocation() {
        return this.location;
    }

    public void setLocation(Location l) {
        this.location = l;
    }

    @Override
    public void handleStatus(int command, int status, Object[] data) {
        if (!this.owner.cancelled) {
            switch (status) {
                case StatusCallback.STATUS_ERROR:
                case StatusCallback.STATUS_TIMEOUT:
                    // Error codes 4299 and 4277 show an error to the user and stop here, so
                    // neither notifyDone nor the location update happens; other errors and
                    // timeouts are reported as an empty result.
                    if (data != null && data.length > 1) {
                        ErrorResult errorResult = (ErrorResult) data[1];
                        if (errorResult.getException().getErrorCode() == 4299 || errorResult.getException().getErrorCode() == 4277) {
                            UiEngine.getInstance().getGjHelper().showError(UiEngine.getInstance().getContext(), ErrorMessages.getErrorMessage(errorResult.getException()), errorResult.getException());
                            return;
                        }
                    }
                    this.owner.notifyDone();
                    this.owner.session.onLocationUpdate(this.location);
                    return;
                case StatusCallback.STATUS_RESULT:
                    int key = ((CacheHandle) data[1]).getCacheKey();
                    // Key -999 carries no cached pager and takes the same path as a failure.
                    if (key == -999) {
                        this.owner.notifyDone();
                        this.owner.session.onLocationUpdate(this.location);
                        return;
                    }
                    // The pager is looked up by key, published and stored as the pending
                    // parameter; its command type is cleared from the cache only after the
                    // location update.
                    SearchResultPager pager = UiEngine.getInstance().getGaHelper().getEntry(key);
                    if (this.owner.session.getListener() != null) {
                        this.owner.session.getListener().handleStatus(this.owner.getSearchType(), status, new Object[]{this.owner.query, pager});
                    }
                    this.owner.session.putPendingParam(this.owner.query, pager);
                    this.owner.session.onLocationUpdate(this.location);
                    UiEngine.getInstance().getGaHelper().clearType(pager.getCommandType());
                    return;
                default:
                    return;
            }
        }
    }
}
