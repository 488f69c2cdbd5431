/*
 * On cancel, resets the genre chooser and genreSelection to lastGenreSelection, the states saved
 * by the last confirm.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class MovieWizardStatusCancelListener implements DialogInterface.OnCancelListener
{

    final MovieWizardList wizard;

    MovieWizardStatusCancelListener( MovieWizardList wizard )
    {
        this.wizard = wizard;
    }

    @Override
    public void onCancel( DialogInterface dialog )
    {
        wizard.genreChooser.setSelectedStatus( wizard.lastGenreSelection );
        wizard.genreSelection = wizard.lastGenreSelection;
    }
}
