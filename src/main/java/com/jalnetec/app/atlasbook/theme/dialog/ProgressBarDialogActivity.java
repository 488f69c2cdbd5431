/*
 * Shows a horizontal progress dialog in its own activity. Other code pushes message and progress
 * updates into it through the BaseDialogActivity setters.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;

public class ProgressBarDialogActivity extends BaseDialogActivity {

    private final int progressDialogId = 0; // For progress dialog

    private ProgressDialog3 progressDialog;

    @Override
    public void setMessage(String message) {
        super.setMessage(message);
        // The dialog is only assigned inside onCreateDialog, so a message sent before that is
        // dropped.
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

    @Override
    public void updateProgress(int progress) {
        super.updateProgress(progress);
        // Progress is on the 0 to 100 scale set below, so updateProgress(50) shows the bar half
        // full.
        progressDialog.setProgress(progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogLauncher.setDialogActivity(this);  
        // UiEngine is set up with this activity before the dialog is requested.
        UiEngine.initialize(this);
        showDialog(progressDialogId);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == progressDialogId) {
            // The dialog is themed through a ContextThemeWrapper with the custom dialog style. It
            // is kept in the field so the setters above can update it.
            progressDialog = ThemeManager.getInstance().createProgressDialog(new ContextThemeWrapper(this, com.alvedor.DROIDRAZR.R.style.Theme_CustomDialog));
            progressDialog.setProgress(0);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(getIntent().getStringExtra("content_text"));
            progressDialog.setMax(100);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new ProgressBarCancelListener(this));
            return progressDialog.asAlertDialog();
        } else {
            return super.onCreateDialog(id);
        }
    }
}
