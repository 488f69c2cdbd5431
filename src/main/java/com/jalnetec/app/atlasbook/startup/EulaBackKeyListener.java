/*
 * Key listener that returns the user to the eula_setup layout. It rebuilds the header and calls
 * bindViews with true, whereas the setup click listeners pass false.
 */
package com.jalnetec.app.atlasbook.startup;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

class EulaBackKeyListener
    implements android.view.View.OnKeyListener
{

    EulaBackKeyListener(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        // Overwritten on both branches below.
        boolean handled = false;
        // BACK key down returns to the setup screen and rebinds all views; other keys go to the
        // activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // setContentView replaces the whole view tree, so the header must be looked up and
            // styled again before views are bound.
            owner.activity.setContentView(R.layout.eula_setup);
            owner.headerView = (TextView)owner.activity.findViewById(R.id.eula_setup_title);
            UiUtilities.applyTextStyle(owner.activity, owner.headerView, R.string.IDS_PRODNAME_SETUP);
            owner.bindViews(true);
            handled = true;
        } else
        {
            handled = owner.activity.onKeyDown(keyCode, event);
        }
        return handled;
    }

    final EulaMessageTask owner;
}
