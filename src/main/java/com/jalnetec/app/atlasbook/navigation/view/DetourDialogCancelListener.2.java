package com.jalnetec.app.atlasbook.navigation.view;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;

/**
 * Used for restoring the saved detour selection when the dialog is cancelled.
 *
 */
class DetourDialogCancelListener implements DialogInterface.OnCancelListener {
	
	final DetourScreen screen;
	
	DetourDialogCancelListener(DetourScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// restore the saved selection in the list.
		((ThemedDialog)dialog)
			.getListView().setItemChecked(screen.selectedDistanceIndex, true);
	}
	
}
