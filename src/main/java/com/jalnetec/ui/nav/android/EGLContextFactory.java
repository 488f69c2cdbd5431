/*
 * GLThread treats a null or EGL_NO_CONTEXT result from createContext as failure, and calls
 * destroyContext before terminating the display; both run on the render thread.
 */
package com.jalnetec.ui.nav.android;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates and destroys the EGL context the render thread draws with.
 */
public interface EGLContextFactory
{
    EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);
    void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
}
