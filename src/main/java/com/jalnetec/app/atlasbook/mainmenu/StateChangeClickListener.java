/*
 * Dialog button listener that closes dialog 4 through the map controller, whichever button was
 * pressed.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class StateChangeClickListener implements DialogInterface.OnClickListener {
    final MainMapController owner;

    StateChangeClickListener(MainMapController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dismissDialog(4);
    }
}
