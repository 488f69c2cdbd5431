/*
 * On dialog cancel, dispatches action 8037 against the controller's search callback and then its
 * map callback, closes dialog 5 and cancels the pending request with argument true.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final MainMapController owner;

    DialogCancelListener(MainMapController owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface di) {
        UiEngine.getInstance().dispatch(8037, null, owner.searchCallback);
        UiEngine.getInstance().dispatch(8037, null, owner.mapCallback);
        owner.dismissDialog(5);
        owner.cancelRequest3(true);
   }
}
