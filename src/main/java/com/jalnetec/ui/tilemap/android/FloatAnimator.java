package com.jalnetec.ui.tilemap.android;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/*
 * Interpolates a float value from a start value to an end value over a duration
 * and passes the current value to the owner's zoom state.
 */
public class FloatAnimator {
    // Current value passed to the zoom state.
    float value;

    // The start value
    private float startValue;

    // The end value
    private float endValue;

    // The start time
    private long startTime;

    // The change in value over the course of the animation
    private float delta;
    // The time it should take for the animation to run
    private int duration;

    // Whether the animation is finished
    private boolean finished;

    // Reciprocal of the duration
    private float speed;

    private Interpolator interpolator;
    /**
     * The view whose zoom state receives every interpolated value.
     */
    final TileMapView owner;

    public FloatAnimator(TileMapView owner, Context context, Interpolator interpolator) {
        this.owner = owner;
        // A new animator is idle until start, setValue or setEndValue is called.
        finished = true;
        this.interpolator = interpolator;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
        // The delta is recomputed against the existing start value, so the animation retargets
        // without restarting its clock.
        this.delta = this.endValue - this.startValue;
        this.finished = false;
    }

    public void start(float startValue, float endValue, int milliseconds) {
        finished = false;
        duration = milliseconds;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startValue = startValue;
        this.endValue = endValue;
        delta = endValue - startValue;
        // A zero duration makes speed infinite; update then skips interpolation because elapsed
        // time is never below zero.
        speed = 1.0f / duration;
    }

    /**
     * Keeps the elapsed time and lets the animation run for a further "extend" milliseconds from
     * now. Example: 300 ms elapsed with extend 200 gives a duration of 500.
     */
    public void extendDuration(int extend) {
        long now = AnimationUtils.currentAnimationTimeMillis();
        long elapsedTime = now - startTime;
        duration = (int) elapsedTime + extend;
        speed = 1.0f / duration;
        finished = false;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
        if(finished){
            owner.zoomState.resetScaleFactor();
        }
    }

    public final boolean isFinished() {
        return finished;
    }

    public final int getDuration() {
        return duration;
    }

    public void setValue(float value) {
        // A duration of -1 marks a value that was set directly, and update leaves such a value
        // untouched.
        duration = -1;
        this.value = value;
        this.finished = false;
        owner.zoomState.setScaleFactor(value);
    }

    public final float getValue() {
        return value;
    }

    public final float getStartValue() {
        return startValue;
    }

    public final float getEndValue() {
        return endValue;
    }

    /**
     * Returns true only while a timed animation advanced this frame, including its final frame. A
     * finished animator snaps to 1.0 and resets the zoom scale.
     */
    public boolean update() {
        boolean result = false;

        if(finished) {
            value = 1.0f;
            owner.zoomState.resetScaleFactor();
        } else if (duration != -1){
            int elapsedTime = (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);
            if (elapsedTime < duration) {
                // base runs from 0 up to just below 1. Example: 250 ms into a 1000 ms animation
                // gives 0.25.
                float base = speed * elapsedTime;
                float t = interpolator.getInterpolation(base);
                value = startValue + (t*delta);
                owner.zoomState.setScaleFactor(value);
                // Exact float equality with the end value stops the animation early when the
                // interpolator reaches 1 before time runs out.
                if(value == endValue) {
                    finished = true;
                }
            } else {
                value = endValue;
                owner.zoomState.resetScaleFactor();
                finished = true;
            }
            result = true;
        }
        return result;
    }
}
