/*
 * Checked-change listener that copies the box state into positionAccepted and sets initialState.
 * Unlike the privacy listeners, it leaves the accept button alone.
 */
package com.jalnetec.app.atlasbook.startup;

import android.widget.CompoundButton;

class FlagCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    FlagCheckListener(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        owner.positionAccepted = isChecked;
        owner.initialState = true;
    }

    final EulaMessageTask owner;
}
