/*
 * Runnable that builds a keyable, indeterminate progress dialog showing the saving text followed
 * by an ellipsis. It stores the dialog in owner.progressDialog and shows it.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

class SavingProgressRunnable
    implements Runnable
{

    SavingProgressRunnable(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.progressDialog = DialogFactory.createKeyableProgressDialog(owner.activity, null);
        owner.progressDialog.setMessage((new StringBuilder()).append(owner.activity.getString(R.string.IDS_SAVING)).append(owner.activity.getString(R.string.IDS_ELLIPSIS)).toString());
        owner.progressDialog.setIndeterminate(true);
        // Made non-cancelable so the user cannot back out while the save runs. The dialog stays up
        // until code closes it.
        owner.progressDialog.setCancelable(false);
        SafeDialogs.show(owner.progressDialog);
    }

    final EulaMessageTask owner;
}
