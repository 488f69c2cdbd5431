/*
 * Each click on the footer menu view opens the activity's options menu through
 * Activity.openOptionsMenu.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

class NavigatorFooterMenuClickListener implements View.OnClickListener {
    final NavigatorScreenFooterView footer;

    NavigatorFooterMenuClickListener(NavigatorScreenFooterView footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        footer.activity.openOptionsMenu();
    }
}
