/*
 * Builds a new choice dialog on each click and shows it. If createDialog returns null, the click
 * does nothing.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Dialog;
import android.view.View;

class DropDownBtnOpenListener implements View.OnClickListener {
    final DropDownBtn dropDownBtn;

    DropDownBtnOpenListener(DropDownBtn dropDownBtn) {
        this.dropDownBtn = dropDownBtn;
    }

    @Override
    public void onClick(View view) {
        Dialog d = dropDownBtn.createDialog();
        if (d != null)
            d.show();
    }
}
