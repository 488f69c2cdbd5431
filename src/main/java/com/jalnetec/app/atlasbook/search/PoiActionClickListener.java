/*
 * Click handler for a call action on a business list row. It runs pending action 5, sends a "list"
 * POI action for this POI, then dials the stored string through UiUtilities.dialPhone with the
 * clicked view's context.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.nb.data.POI;

class PoiActionClickListener implements View.OnClickListener {

    final AbsBusinessResultList list;
    final POI poi;
    final String url;

    PoiActionClickListener(AbsBusinessResultList l, POI p, String u) {
        this.list = l;
        this.poi = p;
        this.url = u;
    }

    @Override
    public void onClick(View view) {
        PoiActionHelper.performPendingAction((byte) 5);
        PoiActionHelper.sendPoiActionWithText("list", poi);
        UiUtilities.dialPhone(view.getContext(), url);
    }
}
