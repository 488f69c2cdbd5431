/*
 * Handles status reports for a search whose results land in a cache, passing outcomes to the map
 * controller's handler. A result with a non-empty cache entry sends message 0 carrying the cache
 * key; an empty entry becomes a no-results error sent as message 11. Errors and timeouts send
 * message 4, then message 11 with the exception, which is also kept in lastError. Start posts a
 * status update to the UI thread.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Message;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

class PoiSearchCallbackB implements StatusCallback {
    final MainMapController owner;

    PoiSearchCallbackB(MainMapController owner) {
        this.owner = owner;
    }

    @Override
    public void handleStatus(int requestCode, int status, Object[] args) {
        if (status == StatusCallback.STATUS_START) {
            owner.activity.runOnUiThread(new StatusUpdateRunnable(this));
            return;
        }
        if (status == StatusCallback.STATUS_COMPLETE) {
            return;
        }
        if (status == StatusCallback.STATUS_RESULT) {

            // args[1] is the finished request; it must also implement CacheHandle, since the cast
            // below reads its cache key.
            SearchRequestBase request = (SearchRequestBase) args[1];
            Message msg = new Message();
            msg.what = 0;
            msg.obj = ((CacheHandle) request).getCacheKey();
            // The cache key travels boxed as an Integer in msg.obj and is unboxed here for the
            // emptiness check.
            if (!owner.isCacheEmpty(((Integer) msg.obj).intValue())) {
                owner.handler.sendMessage(msg);
            } else {
                owner.lastError = new NBException(NBException.NE_NOENT,
                        owner.activity.getString(R.string.IDS_NO_RESULTS_FOUND),
                        owner.activity.getString(R.string.IDS_NO_RESULTS_FOUND));
                owner.handler.sendMessage(
                        Message.obtain(owner.handler, 11, owner.lastError));
            }
        } else if (status == StatusCallback.STATUS_ERROR) {
            owner.handler.sendEmptyMessage(4);
            ErrorResult errorResult = (ErrorResult) args[1];
            owner.lastError = errorResult.getException();
            owner.handler.sendMessage(
                    Message.obtain(owner.handler, 11, owner.lastError));
        } else if (status == StatusCallback.STATUS_TIMEOUT) {
            owner.handler.sendEmptyMessage(4);
            owner.lastError = new NBException(NBException.NE_REQUEST_TIMEDOUT);
            owner.handler.sendMessage(
                    Message.obtain(owner.handler, 11, owner.lastError));
        }
    }
}
