/*
 * Makes a click anywhere on the drop-down button call openWizard on its LocWizardDropDownBtn.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;

class DropDownBtnClickListener implements View.OnClickListener {
    final LocWizardDropDownBtn dropDownBtn;

    DropDownBtnClickListener(LocWizardDropDownBtn dropDownBtn) {
        this.dropDownBtn = dropDownBtn;
    }

    @Override
    public void onClick(View view) {
        dropDownBtn.openWizard();
    }
}
