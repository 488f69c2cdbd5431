/*
 * StatusCallback whose handleStatus discards every call; it only keeps the OverlayLayer it was
 * created with.
 */
package com.jalnetec.app.atlasbook.core;

class NoOpOverlayCallback implements StatusCallback {
    final OverlayLayer layer;
    
    NoOpOverlayCallback(OverlayLayer newOwner) {
        layer = newOwner;
    }
    
    @Override
    public void handleStatus(int flags, int operation, Object[] context) {
        // No-op.
    }
}
