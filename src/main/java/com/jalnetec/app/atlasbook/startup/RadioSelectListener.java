/*
 * Click listener for the privacy option rows. It records the tapped radio in pendingRadio, then
 * takes allow at once and sends ask or deny through onError.
 */
package com.jalnetec.app.atlasbook.startup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

class RadioSelectListener
    implements android.view.View.OnClickListener
{

    RadioSelectListener(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        // A click on a row layout maps to its last child, which must be the RadioButton; a row
        // holding a label and then a radio yields the radio.
        if(!(view instanceof RadioButton))
            owner.pendingRadio = (RadioButton)((LinearLayout)view).getChildAt(((LinearLayout)view).getChildCount() - 1);
        else
            owner.pendingRadio = (RadioButton)view;
        // Only allow is committed directly, with privacyChoice 0. Ask and deny are reported as
        // codes 2 and 3 instead.
        if(owner.pendingRadio == owner.allowRadio)
        {
            owner.selectPendingRadio();
            owner.privacyChoice = 0;
        } else
        if(owner.pendingRadio == owner.askRadio)
            owner.onError(2, null);
        else
        if(owner.pendingRadio == owner.denyRadio)
            owner.onError(3, null);
    }

    final EulaMessageTask owner;
}
