package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

class CancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final LocWizardChooseListActivity activity;

    CancelClickListener(LocWizardChooseListActivity locwizardchooselistactivity)
    {
        activity = locwizardchooselistactivity;
    }
}
