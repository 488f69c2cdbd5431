/*
 * Dialog key listener holding a StaticRouteCallback; onKey reports each event as handled, so the
 * progress dialog ignores every key once it is attached.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;
import android.view.KeyEvent;

class StaticNavKeyBlocker implements DialogInterface.OnKeyListener {
    final StaticRouteCallback callback;

    StaticNavKeyBlocker(StaticRouteCallback callback) {
        this.callback = callback;
    }

    // Consumes every key so the dialog cannot be dismissed
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
