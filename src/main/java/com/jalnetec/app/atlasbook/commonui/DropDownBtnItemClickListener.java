/*
 * Stores the picked dialog item as the button's selectedIndex, then refreshes the button text. The
 * index is set first so updateText shows the new choice, and the dialog is then closed.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

class DropDownBtnItemClickListener implements DialogInterface.OnClickListener {
    final DropDownBtn dropDownBtn;

    DropDownBtnItemClickListener(DropDownBtn dropDownBtn) {
        this.dropDownBtn = dropDownBtn;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        dropDownBtn.selectedIndex = which;
        dropDownBtn.updateText();
        dialog.dismiss();
    }
}
