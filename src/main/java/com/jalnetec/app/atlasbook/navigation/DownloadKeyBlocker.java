/*
 * Dialog key listener holding a NavigationMainCallback; onKey reports each event as handled, so
 * the dialog's own key processing, back key included, never runs.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DownloadKeyBlocker implements DialogInterface.OnKeyListener {
    final NavigationMainCallback callback;

    DownloadKeyBlocker(NavigationMainCallback callback) {
        this.callback = callback;
    }

    // Consumes every key so the dialog cannot be dismissed
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
