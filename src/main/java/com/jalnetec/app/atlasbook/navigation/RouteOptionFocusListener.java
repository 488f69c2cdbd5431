/*
 * Focus listener that calls selectButton on RouteOptionActivity when a view gains focus, so focus
 * and clicks select a button the same way; losing focus does nothing.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

class RouteOptionFocusListener implements View.OnFocusChangeListener {
    final RouteOptionActivity activity;

    RouteOptionFocusListener(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.selectButton(v);
        }
    }
}
