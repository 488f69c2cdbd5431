/*
 * Dismisses, then opens parameter[2] as a web address using UiEngine's context rather than the
 * dialog's; the array must hold at least three entries or indexing fails.
 */
package com.jalnetec.app.util;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

/**
 * The alert dialog's link button: opens the link it names (entry 2 of the dialog's parameters).
 */
class LinkClickListener implements DialogInterface.OnClickListener {
    private final String[] parameter;

    LinkClickListener(String[] parameter) {
        this.parameter = parameter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UiUtilities.openUrl(UiEngine.getInstance().getContext(), this.parameter[2]);
    }
}
