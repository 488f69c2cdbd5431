/*
 * On click, runs the events view's default action with a PlaceSaveTask. It also passes whether the
 * location wizard holds an address, which is status 1.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

class FindEventsClickListener implements View.OnClickListener
{
    final FindEventsView view;

    FindEventsClickListener( FindEventsView view )
    {
        this.view = view;
    }

    @Override
    public void onClick( View v )
    {
        boolean isAddress = view.locWizardButton.getStatus() == 1;
        view.performDefaultAction( isAddress, new PlaceSaveTask( this ) );
    }
}
