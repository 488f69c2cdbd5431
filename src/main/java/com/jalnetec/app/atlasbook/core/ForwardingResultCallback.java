/*
 * Adapts a share result to the StatusCallback shape: each result is passed on under the stored
 * request code, with the share flags used as the status argument and an array of the boxed
 * operation and the request as data.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;

class ForwardingResultCallback implements ShareResultCallback {
    final PlaceShareController controller;
    final StatusCallback callback;
    final int requestCode;
    
    ForwardingResultCallback(PlaceShareController controller, StatusCallback callback, int requestCode) {
        this.controller = controller;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void onResult(int flags, int operation, SearchRequestBase request) {
        // Payload layout is index 0 for the boxed operation and index 1 for the request, the same
        // shape SendMessageResultHandler sends on success.
        Object[] result = { new Integer(operation), request};
        callback.handleStatus(requestCode, flags, result);
    }

}
