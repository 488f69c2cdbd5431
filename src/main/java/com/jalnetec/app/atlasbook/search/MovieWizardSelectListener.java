/*
 * Stores the tapped choice as pending in sortIndex. Nothing is committed until
 * MovieWizardPendingListener copies it into playTimeIndex.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class MovieWizardSelectListener implements DialogInterface.OnClickListener
{
    final MovieWizardList wizard;

    MovieWizardSelectListener( MovieWizardList wizard )
    {
        this.wizard = wizard;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        wizard.sortIndex = which;
    }
}
