/*
 * Closes the share traffic settings screen on any dialog button; which is ignored.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class ShareTrafficFinishListener implements DialogInterface.OnClickListener {

    final ShareTrafficSetting setting;
    
    ShareTrafficFinishListener(ShareTrafficSetting setting) {
        this.setting = setting;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        setting.finish();
    }
}
