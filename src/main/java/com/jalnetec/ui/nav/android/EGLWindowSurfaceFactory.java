/*
 * Declares the three window-surface steps a render loop needs on an EGL display: create a surface
 * for a config and window object, make it current with a GL object, and destroy it.
 */
package com.jalnetec.ui.nav.android;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public interface EGLWindowSurfaceFactory
{
    EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object window);
    void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
    /**
     * Returns whether binding the surface to the display succeeded.
     */
    boolean makeCurrent(EGL10 egl, GL10 gl, EGLDisplay display, EGLSurface surface);
}
