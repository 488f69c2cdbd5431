/*
 * Fills an empty carousel with its configured cards. When the flipper has no children, it reads
 * the carousel item keys from the app settings. For each key it recognises, it asks the carousel
 * to post either the RSA card or the tips card. Keys it does not recognise are skipped.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.alvedor.DROIDRAZR.R;

class CarouselRefresher implements Runnable
{
    final MainViewCarousel carousel;
    
    CarouselRefresher( MainViewCarousel mainViewCarousel )
    {
        carousel = mainViewCarousel;
    }

    @Override
    public void run( )
    {
        // This only runs while the flipper holds no views, so calling it after cards exist does
        // nothing and adds no duplicate cards.
        if ( carousel.flipper.getChildCount( ) == 0 )
        {
            AppSettings settings = AppSettings.getInstance( carousel.activity );
            String[] points = settings.getCarouselItems( new Boolean[] 
            {
                Boolean.valueOf( true )
            } );
            for ( int i = 0; i < points.length; i++ )
            {
                if ( points[ i ].equals( "CAROUSEL_VALUE_RSA" ) )
                {
                    carousel.postCarouselStatus( "CAROUSEL_VALUE_RSA", new String[] 
                    {
                        carousel.activity.getResources( ).getString( R.string.IDS_RSA_CAROUSEL )
                    }, true );
                }
                else if ( points[ i ].equals( "CAROUSEL_VALUE_TIPS" ) )
                {
                    carousel.showTips( "CAROUSEL_VALUE_TIPS", UiEngine.initialize( carousel.activity ).getEpHelper( ).getCategoryCodes( ), true );
                }
            }
        }

    }
}
