/*
 * Click listener that returns to the eula_setup layout and commits the privacy option picked in
 * the radio step. It then binds views and forces the privacy box on.
 */
package com.jalnetec.app.atlasbook.startup;

import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

class EulaSetupAgreeListener
    implements android.view.View.OnClickListener
{

    EulaSetupAgreeListener(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        owner.activity.setContentView(R.layout.eula_setup);
        owner.headerView = (TextView)owner.activity.findViewById(R.id.eula_setup_title);
        UiUtilities.applyTextStyle(owner.activity, owner.headerView, R.string.IDS_PRODNAME_SETUP);
        // The pending radio becomes the selected one only here. privacyChoice must be a valid
        // index into privacyOptions: for example 0 after the allow radio, or 1 after Yes in the
        // require dialog.
        owner.selectedRadio = owner.pendingRadio;
        owner.privacyOption = owner.privacyOptions[owner.privacyChoice];
        owner.bindViews(false);
        // Set after bindViews so the checked state lands on the freshly bound box rather than one
        // from the old layout.
        owner.privacyCheck.setChecked(true);
        owner.privacyAccepted = true;
    }

    final EulaMessageTask owner;
}
