/*
 * Marks the view's location wizard button as changed on every location change; neither the old nor
 * the new location is inspected.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.commonui.LocationChangeListener;
import com.jalnetec.nb.data.Location;

class LocationWizardChangeListener
        implements LocationChangeListener
{
    final FindBusinessView view;

    LocationWizardChangeListener(FindBusinessView view)
    {
        this.view = view;
    }

    public void onLocationChanged(Location oldLocation, Location newLocation)
    {
        this.view.locWizardButton.setChangeFlag(true);
    }
}
