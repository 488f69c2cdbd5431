/*
 * Records the tapped choice in typeIndex as a pending value, which EventOkListener later copies to
 * startIndex before applyType.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class EventChoiceListener
        implements DialogInterface.OnClickListener
{
    final EventWizardList list;

    EventChoiceListener(EventWizardList list)
    {
        this.list = list;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.list.typeIndex = which;
    }
}
