/*
 * Dialog button listener for the chooser activity whose click handler changes no state, leaving
 * the outcome to the dialog's own handling.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

class CancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
    }

    final LocWizardChooseListActivity activity;

    CancelClickListener(LocWizardChooseListActivity activity)
    {
        this.activity = activity;
    }
}
