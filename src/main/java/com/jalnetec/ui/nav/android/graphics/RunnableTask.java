package com.jalnetec.ui.nav.android.graphics;

import com.jalnetec.ui.tilemap.android.FloatAnimator;

/**
 * Runnable helper class. Calls update() on the FloatAnimator.
 */
class RunnableTask implements Runnable {
    final FloatAnimator mParent;

    RunnableTask(FloatAnimator parent) {
	mParent = parent;
    }

    @Override
    public void run() {
	// Each run forwards to the parent's update; the task holds no state of its own.
	mParent.update();
    }
}
