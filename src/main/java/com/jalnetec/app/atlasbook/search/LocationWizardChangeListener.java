package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.commonui.LocationChangeListener;
import com.jalnetec.nb.data.Location;

/**
 * Marks the location wizard as changed on any location update. Neither location value is read.
 */
class LocationWizardChangeListener
        implements LocationChangeListener
{
    final FindBusinessView view;

    LocationWizardChangeListener(FindBusinessView paramFindBusinessView)
    {
        this.view = paramFindBusinessView;
    }

    public void onLocationChanged(Location paramLocation1, Location paramLocation2)
    {
        this.view.locWizardButton.setChangeFlag(true);
    }
}
