/*
 * Dialog button listener for the chooser activity whose click handler changes no state, so
 * pressing the button has no effect beyond what the dialog itself does.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
    }

    final LocWizardChooseListActivity activity;

    DismissClickListener(LocWizardChooseListActivity activity)
    {
        this.activity = activity;
    }
}
