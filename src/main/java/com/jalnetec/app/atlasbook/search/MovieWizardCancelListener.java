/*
 * On dialog cancel, puts the committed playTimeIndex back into sortIndex, dropping any pending
 * choice.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class MovieWizardCancelListener implements DialogInterface.OnCancelListener
{
    final MovieWizardList wizard;

    MovieWizardCancelListener( MovieWizardList wizard )
    {
        this.wizard = wizard;
    }

    @Override
    public void onCancel( DialogInterface dialog )
    {
        wizard.sortIndex = wizard.playTimeIndex;
    }
}
