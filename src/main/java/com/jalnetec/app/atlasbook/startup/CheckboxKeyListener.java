/*
 * Keyboard path for the privacy checkbox, matching EnableToggleListener. All state is shared with
 * other listeners through the owning EulaMessageTask.
 */
package com.jalnetec.app.atlasbook.startup;

import android.view.KeyEvent;
import android.view.View;

class CheckboxKeyListener
    implements android.view.View.OnKeyListener
{

    CheckboxKeyListener(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    /**
     * ENTER key down toggles the privacy box and updates the accept button the same way a touch
     * does. BACK down reports error 7.
     */
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        boolean handled = true;
        if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if(owner.privacyCheck.isChecked())
                owner.privacyAccepted = false;
            else
                owner.privacyAccepted = true;
            owner.initialState = true;
            owner.privacyCheck.setChecked(owner.privacyAccepted);
            // The accept button is enabled only when privacyAccepted and eulaAccepted are both
            // true. Unchecking always disables it. Checking while eulaAccepted is false leaves the
            // button as it was.
            if(!owner.privacyAccepted)
                owner.acceptButton.setEnabled(false);
            else
            if(owner.privacyAccepted && owner.eulaAccepted)
                owner.acceptButton.setEnabled(true);
            // Called after the flag and button change, so the summary reads the new
            // privacyAccepted.
            owner.updatePrivacySummary();
        } else
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
            owner.onError(7, null);
        else
            handled = owner.activity.onKeyDown(keyCode, event);
        return handled;
    }

    final EulaMessageTask owner;
}
