package com.jalnetec.nb;

/**
 * <p>
 * The NBContext has a list of global life cycle listener registered by MIDlet applications. These listeners will be
 * called to notify application when these certain events happen.
 * </p>
 * 
 */

public interface GlobalLifeCycleListener {
    /**
     * This event indicates that the NBContext is being destroyed. MIDlet applications will close all files and resource
     * handlers.
     */
    short EVENT_DESTROY = 1;
    /**
     * Used by NB Client Applications to indicate that NB the Nav Builder JSR is being cleared. MIDlet applications
     * destroy all animations, dialogs, and views.
     */
    short EVENT_MASTERCLEAR = 2;

    /**
     * <p>
     * This method receives notice of lifecycle events such as tear down and master clear.
     * </p>
     * 
     * @param lifeCycleEvent
     *            Input LifeCycle event.
     */
    void onLifeCycleEvent(short lifeCycleEvent);
}
