/*
 * Marks a render thread as exited, logs its id, and wakes every thread waiting on this monitor.
 */
package com.jalnetec.ui.nav.android;

import com.jalnetec.app.util.log.Logger;

class GLThreadManager {

    public synchronized void threadExiting(GLThread thread) {
        Logger.log("GLThread", "exiting tid=" + thread.getId());
        thread.exited = true;
        notifyAll();
    }
}
