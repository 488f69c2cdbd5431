/*
 * On confirm, copies the genre chooser's checked states into both genreSelection and
 * lastGenreSelection and refreshes the display. A later cancel restores this saved choice.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class MovieWizardConfirmListener implements DialogInterface.OnClickListener
{
    final MovieWizardList wizard;

    MovieWizardConfirmListener( MovieWizardList wizard )
    {
        this.wizard = wizard;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        wizard.lastGenreSelection = wizard.genreSelection = wizard.genreChooser.getCheckedStates();
        wizard.updateGenreSelection();
    }
}
