/*
 * Declares a callback that receives a single int value.
 */
package com.jalnetec.app.atlasbook.core;

public interface IntCallback {
    void accept(int value);
}
