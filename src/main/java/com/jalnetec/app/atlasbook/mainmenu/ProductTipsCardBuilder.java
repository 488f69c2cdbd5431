/*
 * Builds the product-tips carousel card. It inflates the tips layout, tags it with the key, sets
 * the tip text, and replaces earlier views for that key. If the carousel has no inflater, nothing
 * happens and any old card stays.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

class ProductTipsCardBuilder implements Runnable
{
    
    final MainViewCarousel panel;
    final String key;
    final String tipsText;
    
    ProductTipsCardBuilder( MainViewCarousel mainViewCarousel, String k, String t )
    {
        panel = mainViewCarousel;
        key = k;
        tipsText = t;
    }

    @Override
    public void run( )
    {
        if ( panel.inflater != null )
        {
            View productTipsLayout = panel.inflater.inflate( R.layout.mainview_product_tips_layout, null );
            productTipsLayout.setTag( new Object[] 
                                                  { key } );
            TextView tipsContent = ( ( TextView ) productTipsLayout.findViewById( R.id.mainview_product_tips_content ) );
            tipsContent.setText( tipsText );
            panel.removeCarouselViews( key, panel.flipper );
            panel.addCarouselView( key, productTipsLayout );
        }

    }
}
