/*
 * Calls openWizard on its LocWizardDropDownBtn when clicked, exactly as DropDownBtnClickListener
 * does, so the refresh control and the main button act alike.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;

class DropDownBtnRefreshClickListener implements View.OnClickListener {
    final LocWizardDropDownBtn dropDownBtn;

    DropDownBtnRefreshClickListener(LocWizardDropDownBtn dropDownBtn) {
        this.dropDownBtn = dropDownBtn;
    }

    @Override
    public void onClick(View view) {
        dropDownBtn.openWizard();
    }
}
