/*
 * STAND-IN (stubs/): the error the Facebook sign-in service reports; part of the plain
 * replacement for that service (see FacebookSession).
 */
package com.jalnetec.app.util.facebook;

public class FacebookError extends RuntimeException {
    public FacebookError(String message) {
        super(message);
    }
}
