/*
 * Dialog button listener that dismisses the current dialog, then has the city list activity
 * redisplay its dialog.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class CityListDismissListener implements DialogInterface.OnClickListener {
    final CityListActivity activity;

    CityListDismissListener(CityListActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.redisplayDialog();
    }
}
