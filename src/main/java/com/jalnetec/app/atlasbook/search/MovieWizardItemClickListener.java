/*
 * Opens the wizard dialog that matches the tapped row: 0 for play time, 1 for genre and 2 for
 * sort. Any other row does nothing.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

class MovieWizardItemClickListener implements AdapterView.OnItemClickListener
{
    final MovieWizardList wizard;

    MovieWizardItemClickListener( MovieWizardList wizard )
    {
        this.wizard = wizard;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int index, long id )
    {
        if( index == 0 )
        {
            wizard.createPlayTimeDialog().show();
        }
        else if( index == 1 )
        {
            wizard.createGenreDialog().show();
        }
        else if( index == 2 )
        {
            wizard.createSortDialog().show();
        }
    }
}
