/*
 * Runnable that shows a notice dialog on the owner's activity and stores it in
 * owner.confirmDialog. Its button listener is a ReloadClickListener built around this runnable.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

class ErrorDialogRunnable
    implements Runnable
{

    ErrorDialogRunnable(EulaMessageTask owner, NBException error)
    {
        this.owner = owner;
        this.error = error;
    }

    public void run()
    {
        // A notice that is already showing is left alone, so repeated errors do not stack dialogs.
        if(owner.confirmDialog == null || !owner.confirmDialog.isShowing())
        {
            // With a null error, the generic "could not process your request" string replaces the
            // message mapped by ErrorMessages.
            owner.confirmDialog = ThemeManager.getInstance().createNoticeDialog(owner.activity, new ReloadClickListener(this), error != null ? ErrorMessages.getErrorMessage(error) : owner.activity.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST));
            SafeDialogs.show(owner.confirmDialog);
        }
    }

    final NBException error;
    final EulaMessageTask owner;
}
