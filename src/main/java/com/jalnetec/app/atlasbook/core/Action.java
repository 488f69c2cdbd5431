/*
 * Declares a single no-argument callback whose perform method runs some action.
 */
package com.jalnetec.app.atlasbook.core;

interface Action {
    public void perform();
}
