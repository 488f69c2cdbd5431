/*
 * Runs as a Runnable on an Android Handler. start stamps the start time and posts the first run.
 * Each run turns elapsed uptime into a fraction of duration, interpolates every parameter, sends
 * the frame and posts itself again after frameInterval until the fraction reaches 1. cancel sets a
 * flag and removes queued runs.
 */
package com.jalnetec.ui.nav.android.animation;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Moves a set of camera parameters linearly from one value set to another. Each frame sends the
 * handler a message whose obj is the current parameters; when the time is up the last frame
 * carries the end values and a message with what = FINISHED follows.
 */
public class CameraAnimation implements Runnable {
	/**
	 * The what code of the message sent once after the final frame; frame messages use what 0.
	 */
	public static final int FINISHED = 987;

	private final float[] from;
	private final float[] to;
	private final long duration;
	private final long frameInterval;
	private Handler handler;
	private long startTime;
	private boolean cancelled;

	/**
	 * @param duration the length of the animation in milliseconds
	 * @param frameInterval the time between two frames in milliseconds
	 */
	public CameraAnimation(float[] from, float[] to, long duration, long frameInterval) {
		this.from = from;
		this.to = to;
		this.duration = duration;
		this.frameInterval = frameInterval;
	}

	public void start(Handler handler) {
		this.handler = handler;
		this.cancelled = false;
		this.startTime = SystemClock.uptimeMillis();
		handler.post(this);
	}

	/**
	 * Stops sending frames; no FINISHED message is sent.
	 */
	public void cancel() {
		cancelled = true;
		if (handler != null) {
			handler.removeCallbacks(this);
		}
	}

	@Override
	public void run() {
		if (cancelled) {
			return;
		}
		long elapsed = SystemClock.uptimeMillis() - startTime;
		// A duration of 0 or less jumps straight to the end values. Otherwise duration 300 with
		// elapsed 150 gives 0.5, so a parameter going from 0 to 10 gets 5, and any elapsed time
		// past 300 is clamped to 1.
		float fraction = duration <= 0 ? 1f : Math.min(1f, (float) elapsed / duration);
		// Only as many parameters as the shorter of the two arrays are animated, and each frame
		// gets a new array.
		int count = Math.min(from.length, to.length);
		float[] params = new float[count];
		for (int i = 0; i < count; i++) {
			params[i] = from[i] + (to[i] - from[i]) * fraction;
		}
		handler.sendMessage(Message.obtain(handler, 0, params));
		if (fraction < 1f) {
			handler.postDelayed(this, frameInterval);
		} else {
			handler.sendEmptyMessage(FINISHED);
		}
	}
}
