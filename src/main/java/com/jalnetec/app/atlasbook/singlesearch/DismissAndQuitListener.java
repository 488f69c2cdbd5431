/*
 * On a button press, dismisses dialog 1000 on the activity and then clears its search input, in
 * that order.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.content.DialogInterface;

class DismissAndQuitListener implements DialogInterface.OnClickListener {

    final SingleSearchActivity owner;

    DismissAndQuitListener(SingleSearchActivity anOwner) {
        owner = anOwner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dismissDialog(1000);
        owner.clearSearchInput();
    }
}
