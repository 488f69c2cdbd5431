package com.jalnetec.ui.nav.android;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks the EGL configuration used when the render thread creates its context.
 */
public interface EGLConfigChooser {
    /**
     * Choose a configuration for the given display.
     * @param display the current display.
     * @return the chosen configuration.
     */
    EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
