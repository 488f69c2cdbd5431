/*
 * Picks an EGL configuration in two passes. The first pass asks EGL how many configs match the
 * attribute list. The second fetches that many and lets a subclass choose one. Zero matches or a
 * null pick raise IllegalArgumentException, so chooseConfig never returns null.
 */
package com.jalnetec.ui.nav.android;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/** ********************************************************************
 * @ingroup UI_NAV_ANDROID
 * @defgroup EGL_CONFIG_CHOOSER EGL Config Chooser
 * @{
 *
 *
 * ********************************************************************* */

/**
 * egl 配置
 * 
 * @see GLSurfaceView
 * 
 */
abstract class EglConfigChooser implements EGLConfigChooser {

    /**
     * The caller's configSpec array itself is kept, not a copy, so later changes to that array
     * affect the next query.
     */
    protected int[] attribs;

    public EglConfigChooser(int[] configSpec) {
        attribs = configSpec;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 p_egl, EGLDisplay display) {
        int[] num_config = new int[1];
        // With a null output array and size 0, eglChooseConfig only reports the match count in
        // num_config[0].
        p_egl.eglChooseConfig(display, attribs, null, 0, num_config);

        int numConfigs = num_config[0];
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }

        EGLConfig[] configs = new EGLConfig[numConfigs];
        p_egl.eglChooseConfig(display, attribs, configs, numConfigs, num_config);

        EGLConfig config = pickConfig(p_egl, display, configs);
        if (config == null) {
            throw new IllegalArgumentException("No config chosen");
        }
        return config;
    }

    /**
     * Receives the nonempty array of matches; returning null makes chooseConfig throw.
     */
    abstract EGLConfig pickConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);
}

/* @} */
