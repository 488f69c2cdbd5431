package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

class IndexSelectionListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
    {
        activity.selectedIndex = i;
    }

    public void onNothingSelected(AdapterView<?> adapterview)
    {
        activity.selectedIndex = -1;
    }

    final LocWizardChooseListActivity activity;

    IndexSelectionListener(LocWizardChooseListActivity locwizardchooselistactivity)
    {
        activity = locwizardchooselistactivity;
    }
}
