/*
 * Status callback that ignores every status it receives and only holds its owner.
 */
package com.jalnetec.app.atlasbook.core;

class EmptyResultCallback implements StatusCallback {

    final CreateBubbleHelper owner;

    EmptyResultCallback(CreateBubbleHelper owner) {
        this.owner = owner;
    }

    @Override
    public void handleStatus(int requestId, int event, Object[] eventArgs) {
    }
}
