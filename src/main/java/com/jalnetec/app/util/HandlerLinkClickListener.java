/*
 * Dismisses the dialog, then runs the positive handler when it is a Runnable, so the handler runs
 * only after dismiss has been called.
 */
package com.jalnetec.app.util;

import android.content.DialogInterface;

/**
 * A button of the alert dialog shown with handlers: the dialog goes and the positive handler runs
 * (a Runnable); the negative handler is kept for the dialog's other button.
 */
class HandlerLinkClickListener implements DialogInterface.OnClickListener {
    private final Object positiveHandler;
    private final Object negativeHandler;

    HandlerLinkClickListener(Object positiveHandler, Object negativeHandler) {
        this.positiveHandler = positiveHandler;
        this.negativeHandler = negativeHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Handlers of any other type are ignored, and so is null, because instanceof rejects it.
        if (this.positiveHandler instanceof Runnable) {
            ((Runnable) this.positiveHandler).run();
        }
    }
}
