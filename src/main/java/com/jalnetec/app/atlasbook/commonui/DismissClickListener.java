package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final LocWizardChooseListActivity activity;

    DismissClickListener(LocWizardChooseListActivity locwizardchooselistactivity)
    {
        activity = locwizardchooselistactivity;
    }
}
