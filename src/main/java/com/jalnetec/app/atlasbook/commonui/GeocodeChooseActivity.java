/*
 * Shows a "did you mean" list of geocode matches for the result set whose cache key arrives in the
 * geocode_cachekey extra. Without that extra, the App2App manager's request is cancelled and the
 * activity ends before any dialog opens. Otherwise dialog 0 lists each cached Location as its
 * default address lines. Choosing, cancelling and the neutral Cancel button are each handled by a
 * separate listener class that is given this activity.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Dialog;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.Location;
import com.alvedor.DROIDRAZR.R;

public class GeocodeChooseActivity extends BaseActivity {

    private int cacheKey;

    /**
     * Row i is the Location stored under Integer i, so the labels follow the result table's keys 0
     * to size-1 in order.
     */
    private CharSequence[] buildItemLabels(int cacheKey) {
        SearchResultPager pager = UiEngine.getInstance().getGaHelper().getEntry(cacheKey);
        CharSequence[] array = new CharSequence[pager.getResultCache().size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = Utilities.getAddressLinesDefault((Location) pager.getResultCache().get(Integer.valueOf(i)));
        }
        return array;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -999 marks a missing extra.
        int key = getIntent().getIntExtra("geocode_cachekey", -999);
        this.cacheKey = key;
        if (this.cacheKey == -999) {
            UiEngine.getInstance().getApp2AppManager().cancelRequest();
            finish();
            return;
        }
        showDialog(0);
    }

    @Override
    protected Dialog onCreateDialog(int dialogID) {
        if (dialogID == 0) {
            // The first match starts as the checked row.
            return DialogFactory.createContextDialog(this, true).setItemsArray(buildItemLabels(cacheKey), 0,
                    new GeocodeChoiceClickListener(this)).setOnCancelListener(new GeocodeCancelListener(this))
                    .setMessage(getString(R.string.IDS_DID_YOU_MEAN)).setNeutralButton(R.string.IDS_CANCEL,
                            new GeocodeDismissClickListener(this)).build();
        } else
            return super.onCreateDialog(dialogID);
    }

}
