package com.jalnetec.app.atlasbook.search;

/**
 * Posts a startGpsRequest call on the owning listener's activity so it can run later, for example
 * from a handler.
 */
class ReloadRunnable implements Runnable {
    final RoadsideCallClickListener parent;

    ReloadRunnable(final RoadsideCallClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        parent.activity.startGpsRequest();
    }
}
