/*
 * Click handler that, for a row click, inverts the row's check box; the resulting checked change
 * then reaches any listener set on that box, such as the avoid-option tracker.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

class RouteOptionRowClickListener implements View.OnClickListener {
    final RouteOptionActivity activity;

    RouteOptionRowClickListener(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click on the row toggles the check box it holds as first child
        if (!(v instanceof CheckBox)) {
            CheckBox checkBox = (CheckBox) ((LinearLayout) v).getChildAt(0);
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        }
    }
}
