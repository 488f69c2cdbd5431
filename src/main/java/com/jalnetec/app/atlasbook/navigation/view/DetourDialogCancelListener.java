package com.jalnetec.app.atlasbook.navigation.view;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;

/**
 * Used for restoring the saved detour selection when the dialog is cancelled.
 *
 */
class DetourDialogCancelListener implements DialogInterface.OnCancelListener {
    final DetourScreen screen;

    DetourDialogCancelListener(DetourScreen detourScreen) {
        this.screen = detourScreen;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
		// restore the saved selection in the list.
		((ThemedDialog)dialog)
			.getListView().setItemChecked(screen.selectedDistanceIndex, true);
        // The dialog is removed as well as cancelled, so that 1012 is created anew the next time
        // it is shown.
        this.screen.activity.removeDialog(1012);
    }
}
