/*
 * Callback told when an activity task's state changes; it receives the task whose state changed.
 */
package com.jalnetec.app.atlasbook.mainmenu;

public interface MenuStateListener {
    
    void onStateChanged(ActivityTask task);
    

}
