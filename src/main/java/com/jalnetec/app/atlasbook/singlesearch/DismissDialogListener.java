/*
 * On a button press, dismisses dialog 1000 on the activity and leaves the search input untouched.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final SingleSearchActivity owner;

    DismissDialogListener(SingleSearchActivity anOwner) {
        owner = anOwner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dismissDialog(1000);
    }
}
