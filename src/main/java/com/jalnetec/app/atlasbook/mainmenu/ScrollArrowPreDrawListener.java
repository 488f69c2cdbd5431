/*
 * Before each draw, it checks whether mapUpdateFlag is clear and the static default flag is set.
 * If both hold, it pushes the toolbar down by the threshold and flips the arrow to point up. It
 * does this on the first pass, when the top has moved by more than the threshold, or when the top
 * has moved up. It records the last top to compare against.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.alvedor.DROIDRAZR.R;

class ScrollArrowPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final MainMapController mainView;
    final int scrollThreshold;
    final ImageView arrowView;
    
    private int lastTop;
    
    ScrollArrowPreDrawListener( MainMapController mainMapController, int scrollThreshold, ImageView arrowView )
    {
        mainView = mainMapController;
        this.scrollThreshold = scrollThreshold;
        this.arrowView = arrowView;
        // -1 means no top has been recorded yet, so the first qualifying pass always offsets the
        // toolbar.
        lastTop = -1;
    }

    @Override
    public boolean onPreDraw( )
    {
        if(!mainView.mapUpdateFlag && MainMapController.sDefaultFlag)
        {
            if( lastTop == -1 || Math.abs( ( mainView.toolbarLayout.getTop( ) - lastTop ) ) > scrollThreshold || mainView.toolbarLayout.getTop( ) < lastTop )
            {
                mainView.offsetToolbar( scrollThreshold );
                arrowView.setImageResource( R.drawable.icon_up );
            }
            lastTop = mainView.toolbarLayout.getTop( );
        }
        // Returning true lets the current draw go ahead.
        return true;
    }
}
