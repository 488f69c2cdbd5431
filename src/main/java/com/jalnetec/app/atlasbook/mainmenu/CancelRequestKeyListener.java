/*
 * Key listener that reacts to Back by switching the owner's sync progress dialog to a canceling
 * message, dispatching two engine requests and marking the activity visible.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.alvedor.DROIDRAZR.R;

class CancelRequestKeyListener implements DialogInterface.OnKeyListener {
	
    final MainViewActivity owner;
    
    CancelRequestKeyListener(MainViewActivity p) {
        owner = p;
    }
    
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean retVal = false;
        // Only the ACTION_DOWN of Back is handled, so the matching ACTION_UP falls through and
        // returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            owner.syncProgressDialog.setMessage(owner.getString(R.string.IDS_CANCELING_REQUEST) + owner.getString(R.string.IDS_ELLIPSIS));
            // Request 20025 goes out with the owner's stack listener as callback before request
            // 20023, which has no callback.
            UiEngine.initialize(owner).dispatch(20025,
                    null, owner.mStackListener);
            UiEngine.initialize(owner).dispatch(20023,
                    null, null);
            owner.visible = true;
            // Returning true consumes the key, so the dialog's own Back handling does not also
            // cancel it.
            retVal = true;
        }
        return retVal;
    }
}
