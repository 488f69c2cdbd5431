/*
 * A single-method callback through which a place share request hands back its flags, operation and
 * request.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;

/**
 * Receives the outcome of a place share request: status flags, the operation and the request.
 */
interface ShareResultCallback {
    void onResult(int flags, int operation, SearchRequestBase request);
}
