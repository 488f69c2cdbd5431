/*
 * Click handler that passes the tap on as onPrevious to the header's state listener; while no
 * listener is attached the click is ignored.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

class HeaderSecondaryClickListenerFour implements View.OnClickListener {
    final DynamicHeaderView headerView;

    HeaderSecondaryClickListenerFour(DynamicHeaderView dynamicHeaderView) {
        this.headerView = dynamicHeaderView;
    }

    @Override
    public void onClick(View v) {
        if (this.headerView.stateListener != null) {
            this.headerView.stateListener.onPrevious();
        }
    }
}
