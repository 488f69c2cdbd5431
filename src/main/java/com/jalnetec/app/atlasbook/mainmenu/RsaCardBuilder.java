/*
 * Builds the RSA carousel card by inflating its fixed layout, tagging it with the key, and
 * replacing earlier views for that key. It carries no data of its own, only the key.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.widget.LinearLayout;

import com.alvedor.DROIDRAZR.R;

class RsaCardBuilder implements Runnable
{
    final MainViewCarousel panel;
    final String key;
    
    RsaCardBuilder( MainViewCarousel mainViewCarousel, String k )
    {
        panel = mainViewCarousel;
        key = k;
    }

    @Override
    public void run( )
    {
        LinearLayout rsa = ( LinearLayout ) panel.inflater.inflate( R.layout.mainview_rsa_layout, null );
        rsa.setTag( new Object[] 
                                { key } );
        panel.removeCarouselViews( key, panel.flipper );
        panel.addCarouselView( key, rsa );
    }
}
