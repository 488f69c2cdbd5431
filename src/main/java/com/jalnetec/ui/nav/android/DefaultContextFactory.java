/*
 * Delegates directly to EGL. EGL_NO_CONTEXT as the share context means no GL objects are shared,
 * and null attributes request no client version, so EGL gives its default of version 1.
 */
package com.jalnetec.ui.nav.android;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates a plain (OpenGL ES 1.x) context that shares nothing.
 */
class DefaultContextFactory implements EGLContextFactory
{
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config)
    {
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
    }

    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
    {
        egl.eglDestroyContext(display, context);
    }
}
