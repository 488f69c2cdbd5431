/*
 * Purchase handler whose execute step makes the lock_icon view inside the row view given at
 * construction visible again, the counterpart of LockIconHideTask.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.alvedor.DROIDRAZR.R;

class LockIconShowTask extends PurchaseHandler {
    private final FindMainListAdapter findMainListAdapter;

    LockIconShowTask(FindMainListAdapter eventMapAdapter, View view) {
        findMainListAdapter = eventMapAdapter;
        this.view = view;
    }

    private final View view;

    @Override
    public void execute() {
        view.findViewById(R.id.lock_icon).setVisibility(View.VISIBLE);
    }
}
