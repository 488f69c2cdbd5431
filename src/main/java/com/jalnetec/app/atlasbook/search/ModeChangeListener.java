/*
 * When the search is ready, runs the view's default action, asking for a dialog only when the
 * location wizard button's status is 1, and passes a new AirportRouteRunnable built around this
 * listener.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.singlesearch.SearchReadyHandler;

class ModeChangeListener
        implements SearchReadyHandler
{
    final FindBusinessView view;

    ModeChangeListener(FindBusinessView view)
    {
        this.view = view;
    }

    public void onSearchReady()
    {
        boolean isDialogRequired = this.view.locWizardButton.getStatus() == 1;
        this.view.performDefaultAction(isDialogRequired, new AirportRouteRunnable(this));
    }
}
