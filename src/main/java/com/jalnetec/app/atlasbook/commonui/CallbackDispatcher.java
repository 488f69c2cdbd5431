/*
 * Converts an engine status callback into a TaskCallbackRunnable, and pulls out a search result
 * only when one is present.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;

/**
 * Runs on the task's handler: hands a request status, with the result the engine passes in
 * params[1] (the end statuses carry a plain flag there, not a result), to the task.
 */
class CallbackDispatcher implements Runnable {
    final RequestDialogTask owner;
    final int status;
    /**
     * The engine's payload as it arrived; params[1] is the only slot read here.
     */
    final Object[] params;
    final int sessionId;

    CallbackDispatcher(RequestDialogTask owner, int status, Object[] params, int sessionId) {
        this.owner = owner;
        this.status = status;
        this.params = params;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        SearchRequestBase result = null;
        // The checks cover a null array, an array that is too short, and a flag in slot 1; for
        // example, params {x, Boolean.TRUE} gives a null result.
        if (params != null && params.length > 1 && params[1] instanceof SearchRequestBase) {
            result = (SearchRequestBase) params[1];
        }
        // Runs in the same call rather than being posted, because this runnable is already on the
        // task's handler.
        new TaskCallbackRunnable(owner, status, result).run();
    }
}
