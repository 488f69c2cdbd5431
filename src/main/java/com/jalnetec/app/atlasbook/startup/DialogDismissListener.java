/*
 * Click handler that passes the state task held by a ShowMountMemoryCardDialog to startTask on
 * that task's own context, whichever button was pressed.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final ShowMountMemoryCardDialog dialog;

    DialogDismissListener(ShowMountMemoryCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.state.getContext().startTask(dialog.state);
    }
}
