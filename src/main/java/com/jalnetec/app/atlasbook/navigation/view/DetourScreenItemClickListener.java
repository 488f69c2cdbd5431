package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;
import android.widget.AdapterView;

/*
*************************************************************************
* Class name:
* DetourScreenItemClickListener
*
*
*************************************************************************
*/
class DetourScreenItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The reference of the outer class container
     */
    final DetourScreen screen;

    DetourScreenItemClickListener(DetourScreen screen) {
        this.screen = screen;
    }
    /**
     * The item id, not its position, selects the detour mode, so adapters must put the mode in the
     * id.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // run the detour mode selected by the item id
        screen.runDetourMode((int) id);
    }
}
