/*
 * Builds its message from the code and, where given, the source and the cause, and keeps the code
 * for getErrorCode.
 */
package com.jalnetec.app.util;

/**
 * An app error that carries a numeric code and, where given, the object that raised it and the
 * exception behind it. Unchecked: callers catch it around code that declares nothing (MySearchesTable).
 */
public class ErrorCodeException extends RuntimeException {
    private final int errorCode;

    public ErrorCodeException(String message) {
        super(message);
        // Message-only errors carry code 0.
        this.errorCode = 0;
    }

    public ErrorCodeException(int errorCode, Object source) {
        super(describe(errorCode, source));
        this.errorCode = errorCode;
    }

    public ErrorCodeException(int errorCode, Object source, Throwable cause) {
        // The cause's toString is appended, so code 4 from the String source "load" with an
        // IOException gives "error 4 in load: java.io.IOException...".
        super(describe(errorCode, source) + ": " + cause, cause);
        this.errorCode = errorCode;
    }

    public ErrorCodeException(int errorCode, Throwable cause) {
        super("error " + errorCode + ": " + cause, cause);
        this.errorCode = errorCode;
    }

    private static String describe(int errorCode, Object source) {
        // A String source is used as given and any other object by its class name; null leaves the
        // name empty, giving "error 7 in ".
        String name = source == null ? "" : (source instanceof String ? (String) source : source.getClass().getName());
        return "error " + errorCode + " in " + name;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
