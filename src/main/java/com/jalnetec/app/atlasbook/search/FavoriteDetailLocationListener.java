package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.commonui.LocationChangeListener;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.data.Location;

/**
 * On a location change, drops the cached results of type 29 and marks the location as changed both on the
 * wizard and on the activity.
 */
class FavoriteDetailLocationListener implements LocationChangeListener
{
    final FavoriteDetailActivity activity;

    FavoriteDetailLocationListener( FavoriteDetailActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged( Location oldLocation, Location newLocation )
    {
        UiEngine.getInstance().getGaHelper().clearType( (byte)29 );
        activity.locationWizard.setChangeFlag( true );
        activity.locationChanged = true;
    }
}
