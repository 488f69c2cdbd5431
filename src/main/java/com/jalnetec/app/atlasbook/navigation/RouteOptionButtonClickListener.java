/*
 * Click handler that passes the clicked view to RouteOptionActivity.selectButton, the same path
 * the focus listener uses when a view gains focus.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

class RouteOptionButtonClickListener implements View.OnClickListener {
    final RouteOptionActivity activity;

    RouteOptionButtonClickListener(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.selectButton(v);
    }
}
