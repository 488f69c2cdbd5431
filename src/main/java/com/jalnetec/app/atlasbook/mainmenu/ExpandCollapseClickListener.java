/*
 * Alternates the toolbar between a slide-out and a slide-in animation on each accepted click,
 * using the static MainMapController.sDefaultFlag to remember which ran last.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;
import android.view.animation.Animation;

class ExpandCollapseClickListener implements View.OnClickListener {
    final MainMapController owner;
    final Animation slideOutAnim;
    final Animation slideInAnim;

    ExpandCollapseClickListener(MainMapController owner, Animation slideOutAnim, Animation slideInAnim) {
        this.owner = owner;
        this.slideOutAnim = slideOutAnim;
        this.slideInAnim = slideInAnim;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while mapUpdateFlag is set; it is set here but not cleared here, so a
        // later click has effect only after other controller code resets it.
        if (!owner.mapUpdateFlag) {
            owner.mapUpdateFlag = true;
            if (MainMapController.sDefaultFlag) {
                owner.toolbarLayout.startAnimation(slideOutAnim);
                MainMapController.sDefaultFlag = false;
            } else {
                owner.toolbarLayout.startAnimation(slideInAnim);
                MainMapController.sDefaultFlag = true;
            }
        }
    }
}
