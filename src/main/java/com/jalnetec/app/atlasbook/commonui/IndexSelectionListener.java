/*
 * Records the list position the user selected in the chooser activity, storing -1 when nothing is
 * selected. The raw position is stored as is and is not mapped through filterIndices.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

class IndexSelectionListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        activity.selectedIndex = position;
    }

    public void onNothingSelected(AdapterView<?> parent)
    {
        activity.selectedIndex = -1;
    }

    final LocWizardChooseListActivity activity;

    IndexSelectionListener(LocWizardChooseListActivity activity)
    {
        this.activity = activity;
    }
}
