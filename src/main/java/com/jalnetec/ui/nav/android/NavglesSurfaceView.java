/*
 * A SurfaceView that registers itself as its holder's callback. It forwards surface creation,
 * resize and destruction, plus pause, resume, render requests, render mode and queued events, to a
 * single GLThread. The config chooser, context factory and window surface factory must be set
 * before setRenderer, which fills any still null with defaults and starts the thread; once a
 * thread exists, those three setters throw. Most forwarders do nothing while no thread exists.
 * shutdown asks the thread to exit and drops the reference, so a new renderer may be set
 * afterwards.
 */
package com.jalnetec.ui.nav.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class NavglesSurfaceView extends SurfaceView implements SurfaceHolder.Callback{

    public static final int RENDER_MODE_WHEN_DIRTY = 0;
    public static final int RENDER_MODE_CONTINUOUSLY = 1;

    /**
     * Bit flags kept by setDebugFlags; this class only stores and returns them.
     */
    public static final int DEBUG_CHECK_GL_ERROR = 1;
    public static final int DEBUG_LOG_GL_CALLS = 2;

    private int debugFlags;

    /**
     * Compile-time switches that are all true, so every branch guarded by them below always runs.
     */
    private static final boolean ENABLE_PAUSE_ON_DETACH = true;
    private static final boolean ENABLE_SURFACE_CALLBACKS = true;
    private static final boolean ENABLE_RESIZE_EVENTS = true;
    private static final boolean ENABLE_CONTEXT_RECREATE = true;

    SurfaceHolder surfaceHolder;

    private GLThread renderThread;
    boolean surfaceReady = true;
    /**
     * Volatile, so a handler written on one thread is seen by another without locking.
     */
    volatile Handler eventHandler;
    /**
     * Monitor notified by threadExiting after it marks a thread as exited.
     */
    final GLThreadManager threadManager = new GLThreadManager();
    EGLConfigChooser eglConfigChooser;
    EGLContextFactory eglContextFactory;
    EGLWindowSurfaceFactory eglWindowSurfaceFactory;
    GLWrapper glWrapper;

    public NavglesSurfaceView(Context context)
    {
        super(context);
        init();
    }

    public NavglesSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    // initializes the surfaceholder and adds the class as its callback
    private void init()
    {
        surfaceHolder = getHolder();

        if (ENABLE_SURFACE_CALLBACKS)
        {
            surfaceHolder.addCallback(this);
        }
    }

    /**
     * Guards the EGL setters and setRenderer: once a render thread exists, reconfiguring throws
     * IllegalStateException.
     */
    private void checkNotStarted()
    {
        if (renderThread != null)
        {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
    }

    public int getDebugFlags()
    {
        return debugFlags;
    }

    // returns the last captured bitmap; a pending capture request
    // is reported through forceRedraw[0] and then cleared
    boolean capturePending;
    Bitmap  capturedBitmap;
    /**
     * forceRedraw needs at least one element when a capture is pending. The flag is cleared here,
     * so a second call reports no redraw until capturePending is set again.
     */
    public Bitmap captureBitmap(boolean [] forceRedraw)
    {
        // Returns null and leaves forceRedraw untouched until setRenderer has started a thread.
        if (renderThread == null)
            return null;
        else {
            // determine if there was a capture request, in which case, redraw
            if (capturePending)
            {
                forceRedraw[0] = true;
                capturePending = false;
            }
            return capturedBitmap;
        }
    }

    public void setEventHandler(Handler handler)
    {
        if (renderThread != null)
            renderThread.setEventHandler(handler);
    }

    public void queueEvent(Runnable r)
    {
        if (renderThread != null)
            renderThread.queueEvent(r);
    }

    /**
     * Requires a started thread; before setRenderer or after shutdown, renderThread is null and
     * this throws NullPointerException.
     */
    public int getRenderMode()
    {
        return renderThread.getRenderMode();
    }
    
    public void onPause()
    {
        if (renderThread != null)
            renderThread.onPause();
    }
    
    public void onResume()
    {
        if (renderThread != null)
            renderThread.onResume();
    }
    
    public void requestRender()
    {
        if (renderThread != null)
            renderThread.requestRender();
    }

    /**
     * Calls requestExitAndWait, then clears the reference. Later forwarders become no-ops, and
     * checkNotStarted lets setRenderer start a new thread.
     */
    public void shutdown()
    {
        if (renderThread != null)
            renderThread.requestExitAndWait();
        renderThread = null;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Detaching stops the thread but keeps the reference. Afterwards setRenderer still throws,
        // and the forwarders still reach the stopped thread.
        if (renderThread != null && ENABLE_PAUSE_ON_DETACH)
            renderThread.requestExitAndWait();
    }

    // only forwards the change when the window becomes visible
    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        if (visibility != VISIBLE)
            return;
        
        super.onWindowVisibilityChanged(visibility);
    }

    public void setDebugFlags(int debugFlags)
    {
        this.debugFlags = debugFlags;
    }

    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize)
    {
        // Wraps explicit channel and buffer sizes in a ConfigChooser and goes through the checked
        // setter, so this also throws once started.
        setEGLConfigChooser(new ConfigChooser(redSize, greenSize, blueSize, alphaSize, 
                depthSize, stencilSize));
    }

    public void setEGLConfigChooser(EGLConfigChooser configChooser)
    {
        checkNotStarted();
        eglConfigChooser = configChooser;
    }

    public void setEGLConfigChooser(boolean needDepth)
    {
        // DepthConfigChooser sets 5-6-5 red, green and blue sizes, with a depth size of 16 when
        // needDepth is true and 0 otherwise.
        setEGLConfigChooser(new DepthConfigChooser(needDepth));
    }
    
    public void setEGLContextFactory(EGLContextFactory factory)
    {
        checkNotStarted();
        eglContextFactory = factory;
    }   

    public void setEGLWindowSurfaceFactory(EGLWindowSurfaceFactory factory)
    {
        checkNotStarted();
        this.eglWindowSurfaceFactory = factory;
    }
    
    public void setGLWrapper(GLWrapper wrapper)
    {
        // Not guarded by checkNotStarted, so unlike the EGL setters it may be called after
        // setRenderer.
        glWrapper = wrapper;
    }

    public void setRenderMode(int renderMode)
    {
        if (renderThread != null)
            renderThread.setRenderMode(renderMode);
    }
    
    public void setRenderer(Renderer renderer) {
        checkNotStarted();
        if (renderThread != null)
            return;

        // Provide default implementations if we don't have them.
        if (eglConfigChooser == null)
            eglConfigChooser = new DepthConfigChooser(true);

        if (eglContextFactory == null)
            eglContextFactory = new DefaultContextFactory();
        
        if (eglWindowSurfaceFactory == null)
            eglWindowSurfaceFactory = new DefaultWindowSurfaceFactory();
        
        // All three EGL fields are non-null by this point; the thread is given this view and
        // started at once.
        renderThread = new GLThread(this, renderer);
        renderThread.start();
    }

    // interface SurfaceHolder.Callback
    // =======================================================
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    {
        // Passes the new width and height to the thread; before setRenderer the resize is dropped.
        if (ENABLE_RESIZE_EVENTS) 
            if (renderThread != null)
                renderThread.onWindowResize(w, h);
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Surface events arriving before setRenderer are dropped, so the thread is never told
        // about a surface created earlier.
        if (ENABLE_SURFACE_CALLBACKS)
            if (renderThread != null)
                renderThread.surfaceCreated();
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        if (ENABLE_SURFACE_CALLBACKS)
            if (renderThread != null)
                renderThread.surfaceDestroyed();
    }
    // =======================================================

}
