package com.jalnetec.app.atlasbook.core;

/**
 * Status callback that ignores every event.
 */
class NoOpShareCallback implements StatusCallback {
    final PlaceShareController controller;
    NoOpShareCallback(PlaceShareController offhand) {
        controller = offhand;
    }
    @Override
    public void handleStatus(int flags, int operation, Object[] context) {
        // No-op.
    }
}
