/*
 * Forwards a button press on the share-traffic message to ShareTrafficSetting.sendChoice. The
 * dialog's own button index is ignored; the choice fixed when the listener was built decides.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Accept (0) or decline (1) button of the share-traffic message.
 */
class ShareTrafficChoiceListener implements DialogInterface.OnClickListener {

    final ShareTrafficSetting setting;

    final int choice;

    ShareTrafficChoiceListener(ShareTrafficSetting setting, int choice) {
        this.setting = setting;
        this.choice = choice;
    }

    public void onClick(DialogInterface dialog, int which) {
        setting.sendChoice(choice);
    }
}
