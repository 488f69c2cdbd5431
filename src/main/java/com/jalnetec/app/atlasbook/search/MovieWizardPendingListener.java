/*
 * Commits the pending sortIndex into playTimeIndex and refreshes the sort selection. The cancel
 * and revert listeners later restore this value.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class MovieWizardPendingListener implements DialogInterface.OnClickListener
{
    final MovieWizardList wizard;

    MovieWizardPendingListener( MovieWizardList wizard )
    {
        this.wizard = wizard;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        wizard.playTimeIndex = wizard.sortIndex;
        wizard.updateSortSelection();
    }
}
