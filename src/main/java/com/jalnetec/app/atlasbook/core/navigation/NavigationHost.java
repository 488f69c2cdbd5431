/*
 * Sets out what navigation code needs from its host: binding a trip and a request callback, adding
 * and removing NavigationState2 listeners, reaching the nav controller, session and view, showing
 * a message as a dialog or otherwise, and start, stop and running control.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.app.atlasbook.commonui.RequestDialogTask;
import com.jalnetec.app.atlasbook.core.request.NavigationRequest;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavController;

interface NavigationHost
{
    public void setTrip(ITrip trip);

    public void setCallback(NavigationRequest request);

    public void addListener(NavigationState2 state);

    public void removeListener(NavigationState2 state);

    public NavController getNavController();

    public MapToolsListener getSession();

    public RequestDialogTask getView();

    public void showMessage(String msg, boolean dialog);

    public void start();

    public void stop();
    
    public void setRunning(boolean running);
}
