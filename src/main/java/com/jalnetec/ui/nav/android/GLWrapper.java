/*
 * Lets a caller return a wrapping GL object in place of the one given.
 */
package com.jalnetec.ui.nav.android;

import javax.microedition.khronos.opengles.GL;

public interface GLWrapper {
    
    GL wrap(GL gl);
    
}
