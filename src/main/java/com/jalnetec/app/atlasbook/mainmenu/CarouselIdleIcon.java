/*
 * Sets the carousel's near icon to its inactive image and makes it visible. It changes views, so
 * it must run on the UI thread.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;

import com.alvedor.DROIDRAZR.R;

class CarouselIdleIcon implements Runnable
{
    final MainViewCarousel panel;
    
    CarouselIdleIcon( MainViewCarousel mainViewCarousel )
    {
        panel = mainViewCarousel;
    }

    @Override
    public void run( )
    {
        panel.nearIcon.setImageDrawable( panel.activity.getResources( ).getDrawable(
                R.drawable.location_carousel_inactive ) );
        panel.nearIcon.setVisibility( View.VISIBLE );
    }
}
