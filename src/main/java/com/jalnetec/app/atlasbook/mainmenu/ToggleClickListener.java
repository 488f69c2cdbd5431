/*
 * Handles a click on the carousel toggle view by calling openCarouselItem on the owning
 * MainViewCarousel.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;

/**
 * ToggleClickListener for carousel toggle view.
 */
class ToggleClickListener implements View.OnClickListener {
    final MainViewCarousel menu;
    
    ToggleClickListener(MainViewCarousel menu) {
        this.menu = menu;
    }
    @Override
    public void onClick(View v) {
        menu.openCarouselItem();
    }

}
