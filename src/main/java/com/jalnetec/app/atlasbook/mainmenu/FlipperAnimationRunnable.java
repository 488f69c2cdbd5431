/*
 * UI-thread step of the carousel timer. With several children it flips to the next child using
 * left-slide animations. With at least one child it then advances the tips and updates the
 * indicators.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class FlipperAnimationRunnable implements Runnable {
	
	final FlipperTimerTask owner;
	
	FlipperAnimationRunnable(FlipperTimerTask p) {
	    owner = p;
	}

	public void run() {
        int childCount = owner.owner.flipper.getChildCount();
        if (childCount > 1) {
            owner.owner.flipper.setInAnimation(owner.owner.slideInLeft);
            owner.owner.flipper.setOutAnimation(owner.owner.slideOutLeft);
            owner.owner.flipper.showNext();
            owner.owner.advanceTips();
            owner.owner.updateIndicators();
        }
        // A single child is never flipped, but the tips and indicators still advance; with zero
        // children nothing happens at all.
        if (childCount == 1) {
            owner.owner.advanceTips();
            owner.owner.updateIndicators();
        }
	}
}
