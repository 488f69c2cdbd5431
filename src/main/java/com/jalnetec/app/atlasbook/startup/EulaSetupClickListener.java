/*
 * Click listener that records the EULA checkbox state and then returns to the eula_setup layout,
 * styling its header and binding views with false.
 */
package com.jalnetec.app.atlasbook.startup;

import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

class EulaSetupClickListener
    implements android.view.View.OnClickListener
{

    EulaSetupClickListener(EulaMessageTask owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        // Read before setContentView swaps the layout that eulaAccCheck belongs to.
        owner.eulaAccepted = owner.eulaAccCheck.isChecked();
        owner.activity.setContentView(R.layout.eula_setup);
        owner.headerView = (TextView)owner.activity.findViewById(R.id.eula_setup_title);
        UiUtilities.applyTextStyle(owner.activity, owner.headerView, R.string.IDS_PRODNAME_SETUP);
        owner.bindViews(false);
    }

    final EulaMessageTask owner;
}
