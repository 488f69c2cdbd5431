/*
 * Resets sortIndex to the committed playTimeIndex, dropping the pending choice, the same as
 * MovieWizardCancelListener does.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class MovieWizardRevertListener implements DialogInterface.OnClickListener
{
    final MovieWizardList wizard;

    MovieWizardRevertListener( MovieWizardList wizard )
    {
        this.wizard = wizard;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        wizard.sortIndex = wizard.playTimeIndex;
    }
}
