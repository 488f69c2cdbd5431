/*
 * Whenever execute runs, writes false into the route configuration's cross-street property,
 * whatever its current value; the configuration is fixed at construction.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.nb.navigation.RouteConfiguration;

class CrossStreetOff extends PurchaseHandler
{
    CrossStreetOff(RouteConfiguration configuration)
    {
        this.configuration = configuration;
    }

    @Override
    public void execute()
    {
        configuration.setProperty(RouteConfiguration.CROSS_STREET, false);
    }

    final RouteConfiguration configuration;
}
