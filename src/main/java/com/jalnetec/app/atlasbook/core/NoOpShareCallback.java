/*
 * StatusCallback that discards every status it receives, holding only the PlaceShareController
 * passed to its constructor.
 */
package com.jalnetec.app.atlasbook.core;

class NoOpShareCallback implements StatusCallback {
    final PlaceShareController controller;
    NoOpShareCallback(PlaceShareController controller) {
        this.controller = controller;
    }
    @Override
    public void handleStatus(int flags, int operation, Object[] context) {
        // No-op.
    }
}
