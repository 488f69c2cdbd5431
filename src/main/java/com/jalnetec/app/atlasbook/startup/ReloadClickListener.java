/*
 * Click handler for the error dialog that removes the ErrorDialogRunnable's owner task from the
 * context returned by that owner's getContext.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {

    final ErrorDialogRunnable errorRunnable;

    ReloadClickListener(final ErrorDialogRunnable errorRunnable) {
        this.errorRunnable = errorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        errorRunnable.owner.getContext().removeTask(errorRunnable.owner);
    }
}
