/*
 * Shows a notice dialog with the IDS_PRODNAME_CAN_ONLY_BE_USED_ON text on the NetworkSettingTask's
 * activity. Its button is handled by a RetryClickListener that receives this runnable.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.dialog.NoticeDialog;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.alvedor.DROIDRAZR.R;

class ProductRestrictionRunnable implements Runnable {
	final NetworkSettingTask owner;
	
	ProductRestrictionRunnable(NetworkSettingTask owner) {
		this.owner = owner;
	}
	
	public void run() {
        NoticeDialog notice = ThemeManager.getInstance()
        	.createNoticeDialog(owner.activity, new RetryClickListener(this), owner.activity
                .getString(R.string.IDS_PRODNAME_CAN_ONLY_BE_USED_ON));
        SafeDialogs.show(notice);
    }	
}
