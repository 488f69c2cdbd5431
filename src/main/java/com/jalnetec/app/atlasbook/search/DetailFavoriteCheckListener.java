/*
 * Mirrors the favorite checkbox into the activity's favoriteChecked field. When a state store
 * exists, it also stores the value under favoriteCheckKey; with no store, only the field changes.
 */
package com.jalnetec.app.atlasbook.search;

import android.widget.CompoundButton;

class DetailFavoriteCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DetailViewActivity activity;

    DetailFavoriteCheckListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.favoriteChecked = isChecked;
        if (activity.getStateStore() != null) {
            activity.getStateStore().setAttribute(activity.favoriteCheckKey, Boolean.valueOf(isChecked));
        }
    }
}
