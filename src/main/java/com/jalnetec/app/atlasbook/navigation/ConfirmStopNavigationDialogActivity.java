/*
 * Activity that only shows a yes/no stop-navigation alert through DialogLauncher and finishes
 * itself at once. The alert and its ConfirmStopNavigationCallback handle the answer.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.os.Bundle;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.alvedor.DROIDRAZR.R;

public class ConfirmStopNavigationDialogActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String message = UiEngine.getInstance().getContext().getString(R.string.IDS_STOP_NAVIGATION);
		DialogLauncher.showAlertWithButtons(message, R.string.IDS_YES, R.string.IDS_NO, new ConfirmStopNavigationCallback(this));
		this.finish();
	}

	@Override
	protected void onRestart() {
		// If restarted, it finishes again instead of showing the alert a second time.
		this.finish();
		super.onRestart();
	}
}
