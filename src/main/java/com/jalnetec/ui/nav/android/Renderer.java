package com.jalnetec.ui.nav.android;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface Renderer
{
    
    void onSurfaceCreated(GL10 gl, EGLConfig config);
    
    void onSurfaceChanged(GL10 gl, int width, int height);
    
    /**
     * Called when the surface is lost, separately from its ordinary release.
     */
    void onSurfaceLost(GL10 gl);
    
    void onSurfaceReleased(GL10 gl);
    
    void onDrawFrame(GL10 gl);

    /**
     * Called on the render thread after a frame was drawn and shown.
     */
    void onFrameDrawn(GL10 gl);
    
}
