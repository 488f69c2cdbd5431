/*
 * Drives the map screen through a cancellable search request, mostly by toggling the POI list
 * button and sending messages to the controller's handler. Cancel resets the flags and restores
 * the previous search detail type; a result is processed only while the map view is shown. Errors
 * and timeouts send message 4 and then the exception as message 11, keeping it in lastError.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Message;
import android.widget.Toast;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

class PoiSearchCallbackC implements StatusCallback {
    final MainMapController owner;

    PoiSearchCallbackC(MainMapController owner) {
        this.owner = owner;
    }

    @Override
    public void handleStatus(int requestCode, int status, Object[] args) {
        if (status == StatusCallback.STATUS_START) {
            // Request type 3 only gets the controller's toast and a disabled POI list button;
            // other types show dialog 3 via SetStateTask on the UI thread.
            if (owner.requestType == 3) {
                owner.toast.show();
                owner.poiListButton.setEnabled(false);
            } else {
                owner.activity.runOnUiThread(new SetStateTask(this));
            }

        } else if (status == StatusCallback.STATUS_COMPLETE) {
            // The button stays disabled while the renderer is animating, and also when the map
            // view is null.
            if ((owner.tileMapView != null) && (owner.tileMapView.getRenderer().isAnimating() == false)) {
                owner.poiListButton.setEnabled(true);
            }
        } else if (status == StatusCallback.STATUS_CANCELLED) {
            owner.poiListButton.setEnabled(true);
            owner.loadingMore = false;
            owner.requestPending = false;
            // restore the previous search detail type
            if (owner.previousSearchType != -1) {
                owner.searchDetailType = owner.previousSearchType;
            }
            Toast.makeText(owner.activity, R.string.IDS_REQUEST_CANCELED,
                    1000).show();
        } else if (status == StatusCallback.STATUS_RESULT) {
            owner.requestPending = false;
            owner.dismissDialog(3);

            // When the map view is hidden the result is dropped, although the pending flag and
            // dialog 3 were already cleared above.
            if (owner.tileMapView.isShown()) {
                SearchRequestBase request = (SearchRequestBase) args[1];
                // If the detail type changed for this search, the helper is set back to the
                // previous type.
                if (owner.searchDetailType != owner.previousSearchType) {
                    UiEngine.getInstance().getEpHelper().setDetailType(owner.previousSearchType);
                }

                Message msg = new Message();
                msg.what = 0;
                msg.obj = ((CacheHandle) request).getCacheKey();
                if (!owner.isCacheEmpty(((Integer) msg.obj).intValue())) {
                    owner.handler.sendMessage(msg);
                    // Posted after message 0 on the same handler, so showNextPage runs once the
                    // cache key message has been handled.
                    owner.handler.post(new ReturnToMapTask(this));
                } else {
                    owner.lastError = new NBException(NBException.NE_NOENT,
                            owner.activity.getString(R.string.IDS_NO_RESULTS_FOUND),
                            owner.activity.getString(R.string.IDS_NO_RESULTS_FOUND));
                    owner.handler.sendMessage(
                            Message.obtain(owner.handler, 11, owner.lastError));
                }
            }
        } else if (status == StatusCallback.STATUS_ERROR) {
            owner.poiListButton.setEnabled(true);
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
