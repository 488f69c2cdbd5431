/*
 * On click, resets the genre chooser and genreSelection to lastGenreSelection, the same steps as
 * MovieWizardStatusCancelListener.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class MovieWizardStatusConfirmListener implements DialogInterface.OnClickListener
{

    final MovieWizardList wizard;

    MovieWizardStatusConfirmListener( MovieWizardList wizard )
    {
        this.wizard = wizard;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        wizard.genreChooser.setSelectedStatus( wizard.lastGenreSelection );
        wizard.genreSelection = wizard.lastGenreSelection;
    }
}
