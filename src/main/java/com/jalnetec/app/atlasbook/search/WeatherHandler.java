/*
 * Turns message codes from the weather activity into UI steps: 0 builds the layout and closes the
 * progress dialog, 1 shows the loading dialog, and 2 closes it and shows the error dialog.
 */
package com.jalnetec.app.atlasbook.search;

import android.os.Handler;
import android.os.Message;

class WeatherHandler extends Handler {
    final WeatherResultActivity activity;

    WeatherHandler(WeatherResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The codes are tested separately rather than with else-if, and any other code only
        // reaches the base handler.
        if (msg.what == 0) {
            activity.refreshLayout(0);
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        }
        if (msg.what == 1) {
            activity.showDialog(1);
        }
        if (msg.what == 2) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.showDialog(2);
        }
        super.handleMessage(msg);
    }
}
