/*
 * Dialog button handler that logs traffic info for the current trip from the list's checked item
 * position and the contact-me checkbox in the supplied layout.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.alvedor.DROIDRAZR.R;

class ContactMeConfirmListener implements android.content.DialogInterface.OnClickListener {
    final NavigationDialogs owner;
    final NavigationMainActivity activity;
    final LinearLayout layout;

    ContactMeConfirmListener(NavigationDialogs owner, NavigationMainActivity na, LinearLayout l) {
        this.owner = owner;
        this.activity = na;
        this.layout = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        int position = ((ThemedDialog) dialog).getListView().getCheckedItemPosition();
        // A checked box is logged as 0 and an unchecked one as 1; with no list item checked,
        // getCheckedItemPosition returns ListView.INVALID_POSITION (-1), which is logged as the
        // position.
        TripUtils.logTrafficInfo(activity.getCurrentTrip(), position,
                ((CheckBox) layout.findViewById(R.id.checkBoxContactMe)).isChecked() ? 0 : 1);
    }
}
