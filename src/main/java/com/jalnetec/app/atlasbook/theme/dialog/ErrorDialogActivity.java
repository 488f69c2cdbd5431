/*
 * Shows a one-button notice dialog that reports an error, using either a caller-supplied message
 * or a stock one.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;

public class ErrorDialogActivity extends BaseDialogActivity {

    private final int errorDialogId = 0;

    private final int noticeDialogId = 1;
    
    private String contentText;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogLauncher.setDialogActivity(this);  

        // The content_resid key is read as a String here and as an int below. An int extra makes
        // getStringExtra return null, so the int resource path runs. A non-empty String extra
        // takes the notice path instead.
        contentText = getIntent().getStringExtra("content_resid");

        if (contentText != null && !contentText.equals("")) {
            showDialog(noticeDialogId);
        } else {
            showDialog(errorDialogId);
        }
    }

    protected Dialog onCreateDialog(int id) {
        if (id == errorDialogId) {
            return ThemeManager.getInstance().createNoticeDialog(this, new ErrorDialogCloseListener(this),
                    getIntent().getIntExtra("content_resid",
                            com.alvedor.DROIDRAZR.R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST));
        } else if (id == noticeDialogId) {
        	// Uses a different click listener from the int path.
        	return ThemeManager.getInstance().createNoticeDialog(this, new ErrorDialogClickListener(this), contentText);
        } else {
            return super.onCreateDialog(id);
        }
    }
}
