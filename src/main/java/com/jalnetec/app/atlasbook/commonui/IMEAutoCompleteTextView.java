/*
 * An autocomplete field that hands every key event to a caller-set listener before the input
 * method sees it, and that never replaces its text when a suggestion is picked.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class IMEAutoCompleteTextView extends SearchAutoCompleteTextView {
    KeyListener listener;
    Context context;
    public IMEAutoCompleteTextView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    public IMEAutoCompleteTextView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // setListener must be called before any key arrives, and the listener's return value
        // decides whether the event is consumed.
        return listener.onKey(keyCode, event);
    }

    public void setListener(KeyListener l) {
        listener = l;
    }

    @Override
    protected void replaceText(CharSequence text) {
    }
}
