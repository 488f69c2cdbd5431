/*
 * Handles a click on the main menu panel by dispatching request 4019 through the UiEngine
 * singleton, passing the carousel's activity and no callback.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;

import com.jalnetec.app.atlasbook.core.UiEngine;

/**
 * PanelClickListener for menu main view panel.
 */
    
class PanelClickListener implements View.OnClickListener {
    final MainViewCarousel menu;
    PanelClickListener(MainViewCarousel menu) {
        this.menu = menu;
    }
    @Override
    public void onClick(View v) {
        UiEngine.getInstance().dispatch(4019, new Object[] { menu.activity },
                null);
    }
}
