/*
 * Turns the six sizes into an EGL attribute list for the base chooser, then pickConfig filters the
 * candidate configs in the order they arrive, returning the first that fits.
 */
package com.jalnetec.ui.nav.android;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Asks EGL for the configs with at least the given component sizes, then picks the first one
 * whose color and alpha sizes match exactly and whose depth and stencil sizes are at least the
 * given ones.
 */
class ConfigChooser extends EglConfigChooser {

    protected int redSize;
    protected int greenSize;
    protected int blueSize;
    protected int alphaSize;
    protected int depthSize;
    protected int stencilSize;
    /**
     * A scratch array reused by every attribute call, so one chooser must not pick from two
     * threads at once.
     */
    private final int[] value = new int[1];

    public ConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        // Key and value pairs ended by EGL_NONE. EGL treats these sizes as minimums, so the
        // candidates may have larger color sizes.
        super(new int[] {
                EGL10.EGL_RED_SIZE, redSize,
                EGL10.EGL_GREEN_SIZE, greenSize,
                EGL10.EGL_BLUE_SIZE, blueSize,
                EGL10.EGL_ALPHA_SIZE, alphaSize,
                EGL10.EGL_DEPTH_SIZE, depthSize,
                EGL10.EGL_STENCIL_SIZE, stencilSize,
                EGL10.EGL_NONE });
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
    }

    @Override
    EGLConfig pickConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        for (EGLConfig config : configs) {
            int d = attribute(egl, display, config, EGL10.EGL_DEPTH_SIZE);
            int s = attribute(egl, display, config, EGL10.EGL_STENCIL_SIZE);
            // Depth and stencil may exceed the request, but color and alpha must match exactly.
            // Example: asking 5, 6, 5, 0 skips an 8, 8, 8, 8 candidate that EGL listed.
            if (d >= depthSize && s >= stencilSize
                    && attribute(egl, display, config, EGL10.EGL_RED_SIZE) == redSize
                    && attribute(egl, display, config, EGL10.EGL_GREEN_SIZE) == greenSize
                    && attribute(egl, display, config, EGL10.EGL_BLUE_SIZE) == blueSize
                    && attribute(egl, display, config, EGL10.EGL_ALPHA_SIZE) == alphaSize) {
                return config;
            }
        }
        // Returned when no candidate matches, including when the candidate array is empty.
        return null;
    }

    private int attribute(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        // A failed query reads as 0, so such a config still passes a depth or stencil check only
        // when that requested size is 0.
        if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
            return value[0];
        }
        return 0;
    }
}
