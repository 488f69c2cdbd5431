/*
 * Shows either a message alert or a yes/no choice as the whole content of an activity, chosen from
 * intent extras. onCreate registers the activity with DialogLauncher and asks for one dialog id.
 * The framework then calls onCreateDialog the first time that id is shown, and the texts, buttons
 * and flags are read from the launching intent at that point.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.pal.android.log.AppLogger;

public class AlertDialogActivity extends BaseDialogActivity {
    private final int alertDialogId = 0;
    private final int confirmDialogId = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogLauncher.setDialogActivity(this);
        // Dialog 1, the yes/no choice, is shown for DialogLauncher.showLocationAlert; dialog 0 otherwise.
        showDialog(getIntent().getBooleanExtra("location_service", false) ? 1 : 0);
    }

    protected Dialog onCreateDialog(int id) {
        if (id != 0) {
            if (id == 1) {
                DialogBuilder2 builder = DialogFactory.createBuilder(this);
                builder.setItems(com.alvedor.DROIDRAZR.R.string.IDS_YES, new PositiveButtonListener(this)).setNeutralButton(com.alvedor.DROIDRAZR.R.string.IDS_NO, new NegativeButtonListener(this)).setOnCancelListener(new CancelListener(this));
                return builder.build();
            }
            // Any id other than 0 or 1 falls through to the superclass.
            return super.onCreateDialog(id);
        } else {
            // With auto-dismiss on, the early return below skips the btn1 and btn2 extras, so that
            // dialog never gets those buttons. The back key can cancel it, but an outside touch
            // cannot.
            boolean autoDismissable = getIntent().getBooleanExtra("alertdialog_autodismiss", false);
            AppLogger.debug(this, "[AlertDialogActivity][onCreateDialog]autoDismissable:" + autoDismissable);
            if (autoDismissable) {
                return DialogFactory.createAlertBuilder(this, true).setTitleText(getIntent().getStringExtra("message")).setCanceledOnTouchOutside(false).setCancelable(true).setRunnable(new FinishAfterRunnable(this)).setOnCancelListener(new CancelFinishListener(this)).build();
            }
            // Here the alertdialog_cancelable extra only decides whether an outside touch cancels
            // the dialog, and it defaults to false.
            ThemedDialog dialog = DialogFactory.createAlertBuilder(this, true).setTitleText(getIntent().getStringExtra("message")).setCanceledOnTouchOutside(getIntent().getBooleanExtra("alertdialog_cancelable", false)).build();
            // An extra of 0 means no button. A non-zero value must be a string resource id.
            if (getIntent().getIntExtra("btn1", 0) != 0) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(getIntent().getIntExtra("btn1", 0)), new PositiveButtonListener(this));
            }
            if (getIntent().getIntExtra("btn2", 0) != 0) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(getIntent().getIntExtra("btn2", 0)), new NegativeButtonListener(this));
            }
            // Both id 0 paths send a cancel to CancelFinishListener.
            dialog.setOnCancelListener(new CancelFinishListener(this));
            return dialog;
        }
    }
}
