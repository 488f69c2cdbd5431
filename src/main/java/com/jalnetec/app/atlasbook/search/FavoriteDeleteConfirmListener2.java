/*
 * On confirmation, deletes the pending favorite with mode 2, clears the pending reference,
 * dismisses and removes dialog 3927455, then finishes the activity.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class FavoriteDeleteConfirmListener2 implements DialogInterface.OnClickListener {

    final FavoriteDetailActivity activity;

    FavoriteDeleteConfirmListener2(FavoriteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FavoriteDetailActivity.deleteFavorite(activity, activity.favoriteToDelete, (byte) 2);
        // Cleared right after the delete so the field holds no stale favorite.
        activity.favoriteToDelete = null;
        dialog.dismiss();
        activity.removeDialog(3927455);
        activity.finish();
    }
}
