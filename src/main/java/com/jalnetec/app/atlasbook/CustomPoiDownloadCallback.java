/*
 * Progress callback bound to a NotificationCustomPOIScreen, whose application context it uses for
 * settings and for launching. Error, finish, start and cancel each mark the fileset as finished in
 * AppSettings and dismiss the current dialog before their own step. Error and cancel then show an
 * error dialog, start resets the UiEngine EP helper and may launch the main screen, and finish
 * only logs. A state change only forwards the new state to the dialog as its resource id.
 */
package com.jalnetec.app.atlasbook;

import android.content.Intent;

import com.jalnetec.app.atlasbook.config.ProgressCallback;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

class CustomPoiDownloadCallback implements ProgressCallback {

    final NotificationCustomPOIScreen owner;

    CustomPoiDownloadCallback(NotificationCustomPOIScreen screen) {
        owner = screen;
    }

    @Override
    public void onError(NBException exception) {
        DebugLog.log(this, "download CustomPOI error=" + exception.getErrorCode());
        AppSettings.getInstance(owner.getApplicationContext()).setFilesetFinished(true);
        DialogLauncher.dismissDialog();
        // The error dialog gets 0 as its message id and this callback wrapped in a
        // DialogCallbackAdapter, unlike onCancel, which passes a string id and no callback.
        DialogLauncher.showErrorWithCallback(0, new DialogCallbackAdapter(this));
    }

    @Override
    public void onFinish() {
        DebugLog.log(this, "onCustomPOIRequestTimeout");
        AppSettings.getInstance(owner.getApplicationContext()).setFilesetFinished(true);
        DialogLauncher.dismissDialog();
    }

    @Override
    public void onStart() {
        AppSettings.getInstance(owner.getApplicationContext()).setFilesetFinished(true);
        UiEngine.getInstance().getEpHelper().reset();

        DialogLauncher.dismissDialog();
        // Bring up the main screen when it is not already running
        if (!UiUtilities.isMainViewRunning(owner.getApplicationContext())) {

            Intent intent = new Intent();
            // The target class name is built at run time as the package name plus .DROIDRAZR, and
            // the intent carries the cpoi_start_startupscreen extra set to true.
            intent.setClassName(owner.getApplicationContext(), owner.getPackageName().concat(".").concat("DROIDRAZR"));
            intent.putExtra("cpoi_start_startupscreen", true);
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setAction("android.intent.action.MAIN");
            // The activity is started from the application context, which Android requires
            // FLAG_ACTIVITY_NEW_TASK, 0x10000000, for; the next two flags are
            // FLAG_ACTIVITY_SINGLE_TOP and FLAG_ACTIVITY_RESET_TASK_IF_NEEDED.
            intent.addFlags(0x10000000);
            intent.addFlags(0x20000000);
            intent.addFlags(0x200000);
            owner.getApplicationContext().startActivity(intent);
        }
    }

    @Override
    public void onCancel() {
        DebugLog.log(this, "onCustomPOIRequestCancel");
        AppSettings.getInstance(owner.getApplicationContext()).setFilesetFinished(true);
        DialogLauncher.dismissDialog();
        DialogLauncher.showErrorWithCallback(R.string.IDS_REQUEST_CANCELED, null);
    }

    @Override
    public void onStateChanged(int state, boolean finished) {
        DialogLauncher.updateDialogResId(state);
    }

}
