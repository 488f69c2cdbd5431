/*
 * Opens the search screen when the find widget is clicked, building an intent from the carousel's
 * activity with the from_map extra set to false.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Intent;
import android.view.View;

import com.jalnetec.app.atlasbook.search.FindMainView;

/**
 * FindClickListener for find widget view.
 */
class FindClickListener implements View.OnClickListener {
    
    final MainViewCarousel menu;
    FindClickListener(MainViewCarousel menu) {
        this.menu = menu;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(menu.activity, FindMainView.class);
        intent.putExtra("from_map", false);
        menu.activity.startActivity(intent);
    }
}
