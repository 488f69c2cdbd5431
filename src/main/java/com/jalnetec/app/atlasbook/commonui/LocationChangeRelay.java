package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.nb.data.Location;

/**
 * A relay object from LocationPairListener to LocationChangeListener
 */
class LocationChangeRelay implements LocationPairListener {
    final LocWizardDropDownBtn dropDownBtn;
    final LocationChangeListener listener;

    LocationChangeRelay(LocWizardDropDownBtn dropDownBtn, LocationChangeListener listener) {
        this.dropDownBtn = dropDownBtn;
        this.listener = listener;
    }

    @Override
    /** On location selected, notifies listener upon location change */
    public void onLocationsSelected(Location loc1, Location loc2) {
        if (loc1.getLatitude() != loc2.getLatitude() ||
                loc1.getLongitude() != loc2.getLongitude())
            listener.onLocationChanged(loc1, loc2);
    }
}
