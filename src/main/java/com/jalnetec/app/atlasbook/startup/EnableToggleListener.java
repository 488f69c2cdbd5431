/*
 * Touch path for the privacy checkbox. The new checked state becomes privacyAccepted and
 * initialState is set. The accept button is disabled on uncheck and enabled only when eulaAccepted
 * is also true, and the privacy summary is then refreshed.
 */
package com.jalnetec.app.atlasbook.startup;

import android.widget.CompoundButton;

class EnableToggleListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    EnableToggleListener(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        owner.privacyAccepted = isChecked;
        owner.initialState = true;
        if(!isChecked)
            owner.acceptButton.setEnabled(false);
        else
        if(isChecked && owner.eulaAccepted)
            owner.acceptButton.setEnabled(true);
        owner.updatePrivacySummary();
    }

    final EulaMessageTask owner;
}
