/*
 * Key listener for the EULA checkbox. ENTER key-down flips eulaAccepted and the box, updates the
 * accept button, then syncs the privacy checks and title. BACK key-down reports code 7, and other
 * keys go to the activity's onKeyDown.
 */
package com.jalnetec.app.atlasbook.startup;

import android.view.KeyEvent;
import android.view.View;

class ProbeKeyListener
    implements android.view.View.OnKeyListener
{

    ProbeKeyListener(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        boolean handled = true;
        if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if(owner.eulaCheck.isChecked())
                owner.eulaAccepted = false;
            else
                owner.eulaAccepted = true;
            owner.eulaCheck.setChecked(owner.eulaAccepted);
            // Same rule as the privacy listeners: the button is enabled only when eulaAccepted and
            // privacyAccepted are both true, and unchecking always disables it.
            if(!owner.eulaAccepted)
                owner.acceptButton.setEnabled(false);
            else
            if(owner.eulaAccepted && owner.privacyAccepted)
                owner.acceptButton.setEnabled(true);
            // Run after the flag changes, so the privacy checks and title see the new
            // eulaAccepted.
            owner.syncPrivacyChecks();
            owner.setPrivacyTitle();
        } else
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
            owner.onError(7, null);
        else
            handled = owner.activity.onKeyDown(keyCode, event);
        return handled;
    }

    final EulaMessageTask owner;
}
