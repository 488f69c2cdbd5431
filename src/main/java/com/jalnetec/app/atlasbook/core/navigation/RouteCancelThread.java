/*
 * A named background thread that holds the navigator's lock while it cancels pending route-option
 * changes on the nav controller and then clears the navigator's changeThread reference.
 */
package com.jalnetec.app.atlasbook.core.navigation;

class RouteCancelThread extends Thread
{
    final RouteChangeNavigator navigator;

    RouteCancelThread(RouteChangeNavigator navigator, String msgName)
    {
        super(msgName);
        this.navigator = navigator;
    }

    @Override
    public void run()
    {
        synchronized (navigator.lock)
        {
            navigator.getController().getController().getNavController().cancelChangeRouteOptions();
            navigator.changeThread = null;
        }
    }
}
