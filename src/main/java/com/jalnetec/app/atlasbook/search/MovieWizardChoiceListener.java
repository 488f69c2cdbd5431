/*
 * Handles a play-time choice.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class MovieWizardChoiceListener implements DialogInterface.OnClickListener
{

    final MovieWizardList wizard;

    MovieWizardChoiceListener( MovieWizardList wizard )
    {
        this.wizard = wizard;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        wizard.showingIndex = which;
        // Choice 3 opens a date picker instead. Choice 0 sets sortIndex to 0, and choices 1 and 2
        // set it to 2. The sort selection is then refreshed, and playTimeLabels[which] becomes the
        // initial result.
        if( which != 3 )
        {
            if( which == 0 )
            {
                wizard.sortIndex = 0;
            }
            else
            {
                wizard.sortIndex = 2;
            }
            wizard.updateSortSelection();
            wizard.setInitialResult( wizard.playTimeLabels[which] );
        }
        else
        {
            wizard.createDatePickerDialog().show();
        }
    }
}
