/*
 * Runs one loop on the manager's monitor. It waits until an event is queued or drawing is allowed,
 * and drops the window surface while paused or without a surface. Outside the lock it creates the
 * context and surface as needed, draws, optionally captures the frame, swaps and notifies. The
 * public setters run on other threads; each changes flags under the same monitor and calls
 * notifyAll to wake the loop. EGL objects are touched only on this thread, and the finally block
 * in run releases them before telling the manager that the thread is leaving.
 */
package com.jalnetec.ui.nav.android;

import android.graphics.Bitmap;
import android.os.Handler;

import com.jalnetec.app.util.log.Logger;

import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * The render thread of a NavglesSurfaceView: it owns the EGL display, context and window surface,
 * and calls the renderer while the view is resumed, has a surface and has a size. All state is
 * guarded by the view's thread manager.
 */
class GLThread extends Thread {

    private final NavglesSurfaceView view;
    private final Renderer renderer;
    private final GLThreadManager manager;
    private final ArrayList<Runnable> eventQueue = new ArrayList<Runnable>();

    /**
     * Package-visible; requestExitAndWait keeps waiting while this is false and the thread is
     * alive.
     */
    boolean exited;
    private boolean shouldExit;
    private boolean paused;
    private boolean hasSurface;
    /**
     * Both start true, so the first frame is drawn and calls onSurfaceChanged.
     */
    private boolean requestRender = true;
    private boolean sizeChanged = true;
    /**
     * In continuous mode every pass draws a frame without needing requestRender.
     */
    private int renderMode = NavglesSurfaceView.RENDER_MODE_CONTINUOUSLY;
    private int width;
    private int height;

    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private EGLContext eglContext;
    private EGLSurface eglSurface;
    private GL10 gl;

    GLThread(NavglesSurfaceView view, Renderer renderer) {
        super("GLThread");
        this.view = view;
        this.renderer = renderer;
        this.manager = view.threadManager;
    }

    @Override
    public void run() {
        try {
            guardedRun();
        } catch (InterruptedException e) {
            // Asked to stop.
        } finally {
            // Surface before context, because releaseSurface unbinds the context before destroying
            // the surface. The unchecked NavglSurfaceException also passes through here, and then
            // ends the thread.
            releaseSurface();
            releaseContext();
            manager.threadExiting(this);
        }
    }

    private void guardedRun() throws InterruptedException {
        while (true) {
            Runnable event = null;
            boolean changed = false;
            // Copied under the lock, so the drawing done outside it uses one consistent size.
            int w = 0;
            int h = 0;
            synchronized (manager) {
                while (true) {
                    if (shouldExit) {
                        return;
                    }
                    // Events come before drawing and run even while paused or without a surface;
                    // each runs outside the lock, and the loop then checks again.
                    if (!eventQueue.isEmpty()) {
                        event = eventQueue.remove(0);
                        break;
                    }
                    // Drops only the surface; the context survives a pause so it need not be
                    // rebuilt.
                    if (paused || !hasSurface) {
                        releaseSurface();
                    }
                    // Example: resumed, with a surface and 480x800, in a non-continuous mode with
                    // requestRender false, the thread waits; a zero width or height always waits.
                    if (!paused && hasSurface && width > 0 && height > 0
                            && (requestRender || renderMode == NavglesSurfaceView.RENDER_MODE_CONTINUOUSLY)) {
                        changed = sizeChanged;
                        w = width;
                        h = height;
                        // Cleared under the lock, so a request arriving while the frame is drawn
                        // sets them again and causes another frame.
                        sizeChanged = false;
                        requestRender = false;
                        break;
                    }
                    // Releases the monitor until a setter's notifyAll; an interrupt throws, and
                    // run then ends the thread.
                    manager.wait();
                }
            }

            if (event != null) {
                event.run();
                continue;
            }

            // Created lazily, so the context is also rebuilt here after swap drops a lost one.
            if (eglContext == null) {
                createContext();
            }
            if (eglSurface == null) {
                createSurface();
                // A new surface forces onSurfaceChanged even when the size is unchanged.
                changed = true;
            }
            if (changed) {
                renderer.onSurfaceChanged(gl, w, h);
            }
            renderer.onDrawFrame(gl);
            // Read once, so a concurrent setEventHandler cannot split capture and notice. The
            // capture comes before swap, because the back buffer's contents are undefined after a
            // swap.
            Handler handler = view.eventHandler;
            if (handler != null) {
                view.capturedBitmap = readPixels(w, h);
            }
            swap();
            renderer.onFrameDrawn(gl);
            if (handler != null) {
                // The handler asked for one notice of a drawn frame.
                view.eventHandler = null;
                handler.sendEmptyMessage(0);
            }
        }
    }

    private void createContext() {
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // The returned version numbers are not used.
        egl.eglInitialize(eglDisplay, new int[2]);
        eglConfig = view.eglConfigChooser.chooseConfig(egl, eglDisplay);
        eglContext = view.eglContextFactory.createContext(egl, eglDisplay, eglConfig);
        if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
            eglContext = null;
            throw new NavglSurfaceException(NavglSurfaceException.ERROR_CONTEXT_LOST);
        }
    }

    private void createSurface() {
        eglSurface = view.eglWindowSurfaceFactory.createWindowSurface(egl, eglDisplay, eglConfig, view.surfaceHolder);
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            eglSurface = null;
            throw new NavglSurfaceException(NavglSurfaceException.ERROR_CREATE_SURFACE);
        }
        // Binds the context to this thread; all later GL calls depend on it.
        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new NavglSurfaceException(NavglSurfaceException.ERROR_CREATE_SURFACE);
        }
        GL glObject = eglContext.getGL();
        if (view.glWrapper != null) {
            glObject = view.glWrapper.wrap(glObject);
        }
        // gl is null only after a new context, so a surface recreated after a pause does not call
        // onSurfaceCreated again.
        boolean first = gl == null;
        gl = (GL10) glObject;
        if (first) {
            renderer.onSurfaceCreated(gl, eglConfig);
        }
    }

    /**
     * A lost context is dropped, and the next frame creates a new one.
     */
    private void swap() {
        if (!egl.eglSwapBuffers(eglDisplay, eglSurface)) {
            if (egl.eglGetError() == EGL11.EGL_CONTEXT_LOST) {
                // Called while gl still works; releaseContext then also calls onSurfaceReleased.
                renderer.onSurfaceLost(gl);
                releaseSurface();
                releaseContext();
            } else {
                throw new NavglSurfaceException(NavglSurfaceException.ERROR_SWAP_BUFFER);
            }
        }
    }

    private Bitmap readPixels(int w, int h) {
        // One int for each pixel; 480x800 allocates 384000 ints, twice over with argb.
        int[] pixels = new int[w * h];
        gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(pixels));
        int[] argb = new int[w * h];
        // GL rows run bottom-up in RGBA byte order; the bitmap's run top-down in ARGB.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = pixels[y * w + x];
                // Keeps bits A and G and swaps the two other bytes. Example: a pixel read as
                // 0xff0000ff becomes 0xffff0000, and GL row 0 lands in bitmap row h-1.
                argb[(h - 1 - y) * w + x] = (p & 0xff00ff00) | ((p << 16) & 0x00ff0000) | ((p >> 16) & 0xff);
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    private void releaseSurface() {
        if (eglSurface != null) {
            // Unbinds first, so the surface is not current when it is destroyed; this also unbinds
            // the context.
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            view.eglWindowSurfaceFactory.destroySurface(egl, eglDisplay, eglSurface);
            eglSurface = null;
        }
    }

    private void releaseContext() {
        if (eglContext != null) {
            if (gl != null) {
                renderer.onSurfaceReleased(gl);
            }
            view.eglContextFactory.destroyContext(egl, eglDisplay, eglContext);
            // Terminated after the context is gone; createContext initializes the display again.
            egl.eglTerminate(eglDisplay);
            eglContext = null;
            gl = null;
        }
    }

    public void setEventHandler(Handler handler) {
        // Stored on the view; the loop uses it on the next drawn frame and clears it after one
        // message.
        view.eventHandler = handler;
    }

    public void queueEvent(Runnable r) {
        synchronized (manager) {
            // Events run in FIFO order, ahead of any frame.
            eventQueue.add(r);
            manager.notifyAll();
        }
    }

    public int getRenderMode() {
        synchronized (manager) {
            return renderMode;
        }
    }

    public void setRenderMode(int mode) {
        synchronized (manager) {
            renderMode = mode;
            manager.notifyAll();
        }
    }

    public void requestRender() {
        synchronized (manager) {
            requestRender = true;
            manager.notifyAll();
        }
    }

    public void onPause() {
        synchronized (manager) {
            paused = true;
            manager.notifyAll();
        }
    }

    public void onResume() {
        synchronized (manager) {
            paused = false;
            // Forces one frame even when the mode draws only on request.
            requestRender = true;
            manager.notifyAll();
        }
    }

    public void surfaceCreated() {
        synchronized (manager) {
            hasSurface = true;
            manager.notifyAll();
        }
    }

    public void surfaceDestroyed() {
        synchronized (manager) {
            hasSurface = false;
            manager.notifyAll();
        }
    }

    public void onWindowResize(int w, int h) {
        synchronized (manager) {
            width = w;
            height = h;
            // The next frame calls onSurfaceChanged with this size.
            sizeChanged = true;
            requestRender = true;
            manager.notifyAll();
        }
    }

    /**
     * Asks the thread to end and waits until it has.
     */
    public void requestExitAndWait() {
        synchronized (manager) {
            shouldExit = true;
            manager.notifyAll();
            // Skips waiting when called on the render thread itself, which would otherwise wait on
            // its own exit.
            while (!exited && isAlive() && Thread.currentThread() != this) {
                try {
                    manager.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and gives up waiting.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        Logger.log("GLThread", "exited tid=" + getId());
    }
}
