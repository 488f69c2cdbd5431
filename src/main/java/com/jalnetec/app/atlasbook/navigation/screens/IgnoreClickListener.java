/*
 * Button handler with an empty body; a click adds nothing beyond the dialog's own default
 * handling.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener
{
    final NavigationDialogs owner;

    IgnoreClickListener(NavigationDialogs owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
    }
}
