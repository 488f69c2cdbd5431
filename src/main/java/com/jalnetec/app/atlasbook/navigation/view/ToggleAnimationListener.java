/*
 * Relays animation events to the layer's animationEndListener when one is set: onHide at the
 * animation's start and onShow at its end; repeats are ignored.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.animation.Animation;

class ToggleAnimationListener implements Animation.AnimationListener {
	final AnimationHelperLayer layer;

	ToggleAnimationListener(AnimationHelperLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (this.layer.animationEndListener != null) {
			this.layer.animationEndListener.onShow();
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (this.layer.animationEndListener != null) {
			this.layer.animationEndListener.onHide();
		}

	}

}
