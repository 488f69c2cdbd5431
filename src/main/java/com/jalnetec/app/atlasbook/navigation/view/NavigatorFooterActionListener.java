package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

/*
*************************************************************************
* Class name:
* NavigatorFooterActionListener
*
*
*************************************************************************
*/
class NavigatorFooterActionListener implements View.OnClickListener {
    /**
     * The reference of the outer class container
     */
    final NavigatorScreenFooterView footer;

    NavigatorFooterActionListener(NavigatorScreenFooterView footer) {
        this.footer = footer;
    }
    @Override
    public void onClick(View view) {
        // The footer's activity is assumed to be the navigation main activity; any other activity
        // makes this cast throw.
        NavigationMainActivity act = ((NavigationMainActivity) footer.activity);

        // The click opens the navigation menu (the activity's options menu).
        act.showOptions();
    }
}
