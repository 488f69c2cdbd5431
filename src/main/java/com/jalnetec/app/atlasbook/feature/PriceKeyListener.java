/*
 * Handles the Enter key in the promotion code field. A non-empty code is sent to
 * validatePromotion; otherwise the confirm-selection dialog with accept and decline buttons is
 * shown.
 */
package com.jalnetec.app.atlasbook.feature;

import android.view.KeyEvent;
import android.view.View;

import com.alvedor.DROIDRAZR.R;

class PriceKeyListener implements View.OnKeyListener {
    final BundlePriceListActivity activity;

    PriceKeyListener(BundlePriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter acts, so the key-up of the same press does not run the
        // logic a second time.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            // A null field counts the same as an empty one and leads to the confirm dialog.
            if (activity.promotionKey != null
                     && !activity.promotionKey.getText().toString().equalsIgnoreCase("")) {
                activity.validatePromotion(activity.promotionKey.getText().toString());
                // Returning true consumes the Enter press once validation has started.
                return true;
            }
            activity.showMessageDialog(activity,
                     R.string.IDS_PLEASE_CONFIRM_YOUR_SELECTION, R.string.IDS_ACCEPT,
                     R.string.IDS_DECLINE);
        }
        // After the confirm dialog is shown, and for any other key, false lets the view's default
        // key handling continue.
        return false;
    }
}
