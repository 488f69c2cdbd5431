/*
 * Works like ShareTrafficBackKeyListener, but a Back press dispatches command 5004 with
 * keyCallback instead.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.UiEngine;

class ShareTrafficKeyListener implements DialogInterface.OnKeyListener {

    final ShareTrafficSetting setting;
    
    ShareTrafficKeyListener(ShareTrafficSetting setting) {
        this.setting = setting;
    }
    
    /**
     * Only key down is handled, and false is returned so the dialog still applies its default Back
     * behaviour.
     */
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            UiEngine engine = UiEngine.getInstance();
            engine.dispatch(5004, null, setting.keyCallback);
        }
        return false;
    }

}
