/*
 * Key listener for the owner's positionCheck box. ENTER key-down flips the box and stores the new
 * state in positionAccepted. BACK key-down reports code 7 through onError, and any other event is
 * passed to the activity's onKeyDown.
 */
package com.jalnetec.app.atlasbook.startup;

import android.view.KeyEvent;
import android.view.View;

class SwitchKeyListener
    implements android.view.View.OnKeyListener
{

    SwitchKeyListener(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        boolean handled = true;
        if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if(owner.positionCheck.isChecked())
                owner.positionAccepted = false;
            else
                owner.positionAccepted = true;
            owner.positionCheck.setChecked(owner.positionAccepted);
            // Records that the user changed a choice, as the touch listener FlagCheckListener does
            // for the same box.
            owner.initialState = true;
        } else
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
            owner.onError(7, null);
        else
            handled = owner.activity.onKeyDown(keyCode, event);
        return handled;
    }

    final EulaMessageTask owner;
}
