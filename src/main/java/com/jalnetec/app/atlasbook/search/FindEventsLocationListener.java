/*
 * Flags the events view's location wizard as changed on every location change, without looking at
 * the old or new location.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.commonui.LocationChangeListener;
import com.jalnetec.nb.data.Location;

class FindEventsLocationListener implements LocationChangeListener
{
    final FindEventsView view;

    FindEventsLocationListener( FindEventsView view )
    {
        this.view = view;
    }

    @Override
    public void onLocationChanged( Location oldLocation, Location newLocation )
    {
        view.locWizardButton.setChangeFlag( true );
    }
}
