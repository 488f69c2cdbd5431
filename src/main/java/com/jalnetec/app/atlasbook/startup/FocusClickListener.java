/*
 * Click listener that moves focus to the owner's currentView, whatever view was clicked.
 * currentView must be non-null at that time.
 */
package com.jalnetec.app.atlasbook.startup;

import android.view.View;

class FocusClickListener
    implements android.view.View.OnClickListener
{

    FocusClickListener(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        owner.currentView.requestFocus();
    }

    final EulaMessageTask owner;
}
