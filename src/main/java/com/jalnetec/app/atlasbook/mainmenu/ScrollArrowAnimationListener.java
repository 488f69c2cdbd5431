/*
 * Finishes a toolbar slide animation. When it ends, the animation is cleared. Then, if the shared
 * static flag is set, a pre-draw pass is dispatched on the toolbar's tree observer. Otherwise the
 * toolbar is moved up by the threshold and the arrow is set to point down.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.alvedor.DROIDRAZR.R;

class ScrollArrowAnimationListener implements Animation.AnimationListener
{
    final MainMapController mainView;
    final int scrollThreshold;
    final ImageView arrowView;
    
    ScrollArrowAnimationListener( MainMapController mainMapController, int scrollThreshold, ImageView arrowView )
    {
        mainView = mainMapController;
        this.scrollThreshold = scrollThreshold;
        this.arrowView = arrowView;
    }
    
    @Override
    public void onAnimationEnd( Animation animation )
    {
        mainView.toolbarLayout.clearAnimation( );
        // sDefaultFlag is the same static flag the pre-draw listener checks before it moves the
        // toolbar.
        if(MainMapController.sDefaultFlag)
        {
            mainView.toolbarLayout.getViewTreeObserver().dispatchOnPreDraw( );
        }
        else
        {
            mainView.offsetToolbar( -scrollThreshold );
            arrowView.setImageResource( R.drawable.icon_down );
        }
        // mapUpdateFlag is cleared last, so a pre-draw pass dispatched above still sees its
        // earlier value.
        mainView.mapUpdateFlag = false;
    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }

    @Override
    public void onAnimationStart( Animation animation )
    {
    }

}
