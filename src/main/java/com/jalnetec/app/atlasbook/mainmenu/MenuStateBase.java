/*
 * Base activity task for menu states. It defines the state codes, narrows getContext to a
 * MainViewActivity, and leaves prepare and execute empty for subclasses.
 */
package com.jalnetec.app.atlasbook.mainmenu;

public class MenuStateBase extends ActivityTask {

    public static final int STATE_IDLE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_STARTING = 3;
    
    public static final int STATE_DONE = 4;
    public static final int STATE_FAILED = 5;
    public static final int STATE_CANCELED = 5;
    public static final int STATE_CLOSED = 5;

    /** 
     * Gets the main view activity context.
     * @return MainViewActivity
     */
    @Override
    public MainViewActivity getContext() {  
        // Returns null when the context is absent or is not a MainViewActivity, so callers must
        // check for null before use.
        return super.getContext() != null && super.getContext() instanceof MainViewActivity ? (MainViewActivity)super.getContext() : null;
    }
    
    @Override
    protected void prepare(TaskQueue queue) {
    }
    
    @Override
    protected void execute(TaskQueue queue) {
        
    }
}
