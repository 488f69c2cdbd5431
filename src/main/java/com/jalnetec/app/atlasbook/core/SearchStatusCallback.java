/*
 * Turns status reports from an address lookup into calls on a CreateBubbleHelper, resolving the
 * location chosen by its placeIndex. A STATUS_RESULT report stores a cache key, and a later
 * STATUS_COMPLETE passes that key to resolveCached together with the location's title; errors and
 * timeouts pass -999 and the freeform text instead. STATUS_START shows a progress dialog unless
 * the owner is hidden.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

/**
 * Drives CreateBubbleHelper address lookups; placeIndex 0 resolves location1 and 1 resolves
 * location2, and other indexes are ignored.
 */
class SearchStatusCallback implements StatusCallback {

    final CreateBubbleHelper owner;
    private int errorCode;

    SearchStatusCallback(CreateBubbleHelper owner) {
        this.owner = owner;
        // -999 is the value passed when no cache key has arrived, and the same value is sent on
        // error and timeout.
        errorCode = -999;
    }

    @Override
    public void handleStatus(int requestCode, int status, Object[] data) {
        switch (status) {
            case StatusCallback.STATUS_COMPLETE:
                if (owner.placeIndex == 0) {
                    // The title is the freeform text when it has non-blank content, otherwise the
                    // default address lines; for example a freeform of "  " falls back to the
                    // address lines.
                    String vLocTitle = owner.location1.getFreeform().trim().length() > 0 ?
                            owner.freeformText(owner.location1) : Utilities.getAddressLinesDefault(
                            owner.location1);

                    // errorCode is the key from the last STATUS_RESULT, or -999 if none came
                    // before this completion; it stays stored until the next STATUS_RESULT
                    // replaces it.
                    owner.resolveCached(errorCode, vLocTitle,
                            owner.getLocationInfo(owner.placeIndex), owner.location1);

                } else if (owner.placeIndex == 1) {
                    String vLocTitle = owner.location2.getFreeform().trim().length() > 0 ?
                            owner.freeformText(owner.location2) : Utilities.getAddressLinesDefault(
                            owner.location2);

                    owner.resolveCached(errorCode, vLocTitle,
                            owner.getLocationInfo(owner.placeIndex), owner.location2);
                }
                break;
            case StatusCallback.STATUS_ERROR:
                DebugLog.Logger.info(this, "status_error");

                if (owner.placeIndex == 0) {
                    owner.resolveCached(-999,
                            owner.freeformText(owner.location1), owner.getLocationInfo(owner.placeIndex), owner.location1);
                } else if (owner.placeIndex == 1) {
                    owner.resolveCached(-999,
                            owner.freeformText(owner.location2),
                            owner.getLocationInfo(owner.placeIndex), owner.location2);
                }
                break;

            case StatusCallback.STATUS_START:

                // Cancelling the dialog goes through ConfirmDialogCallback, which is given this
                // callback.
                if (!owner.isHide) {
                    DialogLauncher.showProgressDialog(
                            owner.context.getResources().getString(
                                    R.string.IDS_FINDING_ADDRESS)
                                    + owner.context.getString(R.string.IDS_ELLIPSIS),
                            new ConfirmDialogCallback(this));
                }

                break;

            case StatusCallback.STATUS_TIMEOUT:

                DebugLog.Logger.info(this, "time_out");

                if (owner.placeIndex == 0) {
                    owner.resolveCached(-999,
                            owner.freeformText(owner.location1), owner.getLocationInfo(owner.placeIndex), owner.location1);
                } else if (owner.placeIndex == 1) {
                    owner.resolveCached(-999,
                            owner.freeformText(owner.location2), owner.getLocationInfo(owner.placeIndex), owner.location2);
                }
                break;

            case StatusCallback.STATUS_RESULT:

                // Only a two-element array is read, and data[1] must be a CacheHandle; other
                // shapes leave the stored key unchanged.
                if (data != null && data.length == 2) {

                    CacheHandle cache = (CacheHandle) data[1];
                    errorCode = cache.getCacheKey();
                }
                break;
            default:
                break;
        }
    }
}
