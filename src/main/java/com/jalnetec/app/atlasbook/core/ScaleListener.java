package com.jalnetec.app.atlasbook.core;

/**
 * Receives scale updates; NO_VALUE stands for no scale present.
 */
public interface ScaleListener {

    /**
     * The constant {@value NO_VALUE} indicating no existing scale values.
     */
    public static final float NO_VALUE = -999.0f;

    /**
     * Sets the scale.
     * @param scale The new scale.
     */
    public void setScale(final float scale);

}
