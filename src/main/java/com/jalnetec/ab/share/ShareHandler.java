/*
 * Gives callers a share handler: the static factory checks its listener and context, then builds
 * the concrete request handler, whose startRequest takes the share parameters.
 */
package com.jalnetec.ab.share;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.ShareRequestHandler;

/**
 * Interface to the client handler for sending share messages.
 *
 * 
 */
public abstract class ShareHandler implements NBHandler {

    protected ShareHandler() {
    }

    public static ShareHandler getHandler(ShareListener l, NBContext c) throws IllegalArgumentException {
        // The null check on c runs before isValid(), so a null context throws
        // IllegalArgumentException, not NullPointerException.
        if (l == null || c == null || c.isValid() == false) {
            throw new IllegalArgumentException("Invalid input parameter");
        }

        return new ShareRequestHandler(l);
    }

    public abstract void startRequest(ShareParameters params);
}
