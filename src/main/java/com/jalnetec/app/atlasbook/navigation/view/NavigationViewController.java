/*
 * Contract for navigation view controllers: refresh, mode and page changes, trip display, menu
 * filling, and the inherited trip selection callbacks.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.Menu;

import com.jalnetec.nb.navigation.ITrip;

public interface NavigationViewController extends TripSelectionListener
{
    void refresh();
    void setMode(int mode);
    void showTrip(ITrip trip);
    void setPageIndex(int index);
    void populateMenu(Menu menu);
}
