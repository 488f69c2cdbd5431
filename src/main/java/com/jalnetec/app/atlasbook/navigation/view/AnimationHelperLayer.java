/*
 * Slides between two screens by keeping two AnimationBackgroundView children in a ViewAnimator.
 * The caller puts the outgoing screen into the showing child with setOutView and the incoming one
 * into the hidden child with setInView, then calls showNextForward or showNextBackward. With
 * exactly two children, showNext alternates between index 0 and 1, so the same pair is reused on
 * every transition. The layer starts invisible on a black background.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

/**
 * This class is a custom ViewAnimator, specifically designed to allow two
 * different screens to animate their transition in a seamless manner.
 */
public class AnimationHelperLayer extends ViewAnimator {
    static final int[] SHADE_LIGHT = { 216, 209, 193 };
    static final int[] SHADE_DARK = { 22, 55, 61 };

    /**
     * Loaded once in the constructor and set in pairs per direction, so the in and out animations
     * of a transition always belong to the same direction.
     */
    private Animation slideInLeft, slideOutRight, slideInRight, slideOutLeft;
    /**
     * Only stored by setOnAnimationEndListener; this class never calls it, and it stays
     * package-visible for other code in the package.
     */
    ToggleListener animationEndListener;

    public AnimationHelperLayer(Context context) {
        super(context);

        // Configuring transitions
        slideInLeft = AnimationUtils.loadAnimation(context, R.anim.nav_slide_in_left);
        slideInRight = AnimationUtils.loadAnimation(context, R.anim.nav_slide_in_right);
        slideOutRight = AnimationUtils.loadAnimation(context, R.anim.nav_slide_out_right);
        slideOutLeft = AnimationUtils.loadAnimation(context, R.anim.nav_slide_out_left);
        
     // Create two 'backing' view elements in order to make the transition seamless
        View v1 = new AnimationBackgroundView(this, context);
        View v2 = new AnimationBackgroundView(this, context);

        this.addView(v1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));

        this.addView(v2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));

        // Only the two outgoing animations get listeners, one per direction, and each is given
        // this layer.
        slideOutLeft.setAnimationListener(new ToggleAnimationListener(this));
        slideOutRight.setAnimationListener(new ShowHideAnimationListener(this));

        this.setBackgroundColor(Color.BLACK);

        // Start hidden
        this.setVisibility(View.INVISIBLE);
    }

    public void showNextForward() {
        setInAnimation(slideInRight);
        setOutAnimation(slideOutRight);

        showNext();
    }
    public void showNextBackward() {
        setInAnimation(slideInLeft);
        setOutAnimation(slideOutLeft);

        showNext();
    }

    public void setInView(View v, boolean animated) {
        DebugLog.debug("ANIM", "IN view:" + v.getClass());

        AnimationBackgroundView abv;
        
        // Picks the child not currently shown, which is the one showNext will bring in next.
        if (getCurrentView() == getChildAt(0)) {
            abv = (AnimationBackgroundView) getChildAt(1);
        } else {
            abv = (AnimationBackgroundView) getChildAt(0);            
        }

        abv.setChild(v);
    }

    public void setOnAnimationEndListener(ToggleListener listener) {
        animationEndListener = listener;
    }

    public void setOutView(View v, boolean animated) {
        DebugLog.debug("ANIM", "OUT view:" + v.getClass());

        ((AnimationBackgroundView) getCurrentView()).setChild(v);
    }
}
