/*
 * Handles the Back key on the share progress dialog. On key-down it changes the dialog text to a
 * canceling message, dispatches event 20023 through UiEngine and consumes the event. Any other key
 * returns false and is left to the dialog's default handling.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.alvedor.DROIDRAZR.R;

/**
 * <code>CancelRequestKeyListener2</code>
 *
 */
class CancelRequestKeyListener2 implements DialogInterface.OnKeyListener {
    final PlaceMsgShareActivity activity;

    CancelRequestKeyListener2(PlaceMsgShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        boolean keyEventConsumed = false;
        // Only ACTION_DOWN is matched, so one press changes the message and dispatches once rather
        // than also on key-up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.progressDialog.setMessage(activity.getString(R.string.IDS_CANCELING_REQUEST) +
                    activity.getString(R.string.IDS_ELLIPSIS));
            UiEngine uiEngine = UiEngine.initialize(activity);
            uiEngine.dispatch(20023, null, null);
            keyEventConsumed = true;
        }
        return keyEventConsumed;
    }
}
