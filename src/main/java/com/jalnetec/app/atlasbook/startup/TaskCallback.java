/*
 * Callback interface with three no-argument hooks for a task's start, completion and error.
 */
package com.jalnetec.app.atlasbook.startup;

public interface TaskCallback {
    public void onStart();

    public void onComplete();

    public void onError();

}
