/*
 * Wraps an optional key listener and consumes the search key; other keys count as handled only if
 * the wrapped listener says so.
 */
package com.jalnetec.app.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for dialogs that swallows the search key, so it can't close or cover the dialog,
 * and hands every other key to the listener given, if any.
 */
public class KeyInterceptListener implements DialogInterface.OnKeyListener {
    private final DialogInterface.OnKeyListener listener;

    public KeyInterceptListener() {
        this(null);
    }

    public KeyInterceptListener(DialogInterface.OnKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Returning true marks the key as handled, so the dialog takes no default action for
            // it.
            return true;
        }
        // With no listener this returns false, so other keys keep the dialog's default behaviour.
        return this.listener != null && this.listener.onKey(dialog, keyCode, event);
    }
}
