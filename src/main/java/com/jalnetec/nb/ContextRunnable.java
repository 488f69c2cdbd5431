package com.jalnetec.nb;

import sdk.ValueHolder;

/**
 * Wraps a task together with the context that posted it, so the dispatcher can carry both.
 */
class ContextRunnable extends ValueHolder {

    final NBContext context;

    final Runnable task;

    ContextRunnable(NBContext context, Runnable task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void doWork() {
        // Runs on the dispatcher. Exceptions from the task propagate to the caller of doWork().
        task.run();
    }

}
