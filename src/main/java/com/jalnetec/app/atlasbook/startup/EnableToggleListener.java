package com.jalnetec.app.atlasbook.startup;

import android.widget.CompoundButton;

class EnableToggleListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    EnableToggleListener(EulaMessageTask eulamessagetask)
    {
        owner = eulamessagetask;
    }

    /**
     * Keeps the accept button enabled only while both the privacy box and the EULA box are
     * checked.
     */
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        owner.privacyAccepted = flag;
        // Marks that the user has touched a setting.
        owner.initialState = true;
        if(!flag)
            owner.acceptButton.setEnabled(false);
        else
        if(flag && owner.eulaAccepted)
            owner.acceptButton.setEnabled(true);
        owner.updatePrivacySummary();
    }

    final EulaMessageTask owner;
}
