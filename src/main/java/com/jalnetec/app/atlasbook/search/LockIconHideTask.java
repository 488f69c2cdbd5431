/*
 * Purchase handler whose execute step hides the lock_icon view inside the row view given at
 * construction. It uses GONE, so the icon takes no layout space.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.alvedor.DROIDRAZR.R;

class LockIconHideTask extends PurchaseHandler {
    private final FindMainListAdapter findMainListAdapter;

    LockIconHideTask(FindMainListAdapter findMainListAdapter, View view) {
        this.findMainListAdapter = findMainListAdapter;
        this.view = view;
    }

    private final View view;

    @Override
    public void execute() {
        view.findViewById(R.id.lock_icon).setVisibility(View.GONE);
    }
}
