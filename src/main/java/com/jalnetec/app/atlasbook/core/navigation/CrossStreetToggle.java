/*
 * On execute, writes the inverse of the flag captured at construction into the route
 * configuration's cross-street property; every call writes that same value, so repeated calls
 * never flip it back.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.nb.navigation.RouteConfiguration;

class CrossStreetToggle extends PurchaseHandler
{
    CrossStreetToggle(RouteConfiguration configuration, boolean enabled)
    {
        this.configuration = configuration;
        crossStreetEnabled = enabled;
    }

    @Override
    public void execute()
    {
        configuration.setProperty(RouteConfiguration.CROSS_STREET, !crossStreetEnabled);
    }

    final RouteConfiguration configuration;
    final boolean crossStreetEnabled;
}
