/*
 * Passes straight through to EGL with default surface attributes; makeCurrent binds the new
 * surface to whatever context the calling thread already has current.
 */
package com.jalnetec.ui.nav.android;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Creates the window surface on the view's surface holder and makes it current with the context
 * the GL object was made from.
 */
class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory
{
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object window)
    {
        return egl.eglCreateWindowSurface(display, config, window, null);
    }

    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface)
    {
        egl.eglDestroySurface(display, surface);
    }

    public boolean makeCurrent(EGL10 egl, GL10 gl, EGLDisplay display, EGLSurface surface)
    {
        // The gl argument is ignored; the context comes from the calling thread, so this must run
        // where the intended context is already current, or EGL_NO_CONTEXT is passed.
        EGLContext context = egl.eglGetCurrentContext();
        return egl.eglMakeCurrent(display, surface, surface, context);
    }
}
