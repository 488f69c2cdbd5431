/*
 * Handles a tap on a price view whose tag carries the chosen PurchaseOption.Price. The price's
 * type and data are copied into the activity. The code then goes on, as the Enter-key path does,
 * to promotion validation when a code is typed or to the confirm dialog when none is.
 */
package com.jalnetec.app.atlasbook.feature;

import android.view.View;

import com.jalnetec.ab.auth.PurchaseOption;
import com.alvedor.DROIDRAZR.R;

class PriceTagClickListener implements View.OnClickListener {
    final BundlePriceListActivity activity;

    PriceTagClickListener(BundlePriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views whose tag is null or not a Price are ignored; instanceof is already false for
        // null.
        if (tag != null && tag instanceof PurchaseOption.Price) {
            PurchaseOption.Price price = (PurchaseOption.Price) tag;
            // The choice is stored before either branch runs, so it is in place whichever path
            // follows.
            activity.promoCode = price.getType();
            activity.bundleSubtitle = price.getData();
            if (activity.promotionKey != null
                     && !activity.promotionKey.getText().toString().equalsIgnoreCase("")) {
                activity.validatePromotion(activity.promotionKey.getText().toString());
            } else {
                activity.showMessageDialog(activity,
                         R.string.IDS_PLEASE_CONFIRM_YOUR_SELECTION, R.string.IDS_ACCEPT,
                         R.string.IDS_DECLINE);
            }
        }
    }
}
