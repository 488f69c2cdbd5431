/*
 * Click handler that passes the tap on as onNext to the header's state listener; while no listener
 * is attached the click is ignored.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

class HeaderPrimaryClickListenerTwo implements View.OnClickListener {
    final DynamicHeaderView headerView;

    HeaderPrimaryClickListenerTwo(DynamicHeaderView dynamicHeaderView) {
        this.headerView = dynamicHeaderView;
    }

    @Override
    public void onClick(View v) {
        if (this.headerView.stateListener != null) {
            this.headerView.stateListener.onNext();
        }
    }
}
