/*
 * Dispatches UiEngine command 50002 with the setting's backCallback when Back is pressed in the
 * dialog.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.UiEngine;

class ShareTrafficBackKeyListener implements DialogInterface.OnKeyListener {

    final ShareTrafficSetting setting;
    
    ShareTrafficBackKeyListener(ShareTrafficSetting setting) {
        this.setting = setting;
    }
    
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        // Acting only on key down keeps one Back press from dispatching twice. Returning false
        // leaves Back to the dialog's default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            UiEngine engine = UiEngine.getInstance();
            engine.dispatch(50002, null, setting.backCallback);
        }
        return false;
    }
}
