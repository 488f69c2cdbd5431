/*
 * Click listener whose onClick does nothing. A view given this listener takes clicks without any
 * effect.
 */
package com.jalnetec.app.atlasbook.startup;

import android.view.View;

class EmptyClickListener
    implements android.view.View.OnClickListener
{

    EmptyClickListener(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
    }

    final EulaMessageTask owner;
}
