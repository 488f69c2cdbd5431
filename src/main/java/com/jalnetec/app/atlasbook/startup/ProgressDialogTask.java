/*
 * A startup task that drives a progress dialog through a handler on the main looper. Construction
 * posts a Bluetooth status logger. Start posts InitBluetoothRunnable and hands the task back to
 * the host. Status 1 in onError posts ShowStartupProgressDialog, a ready fileset posts
 * DismissProgressDialog, and the no-argument onError removes the task.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.os.Handler;

import com.jalnetec.nb.NBException;

public class ProgressDialogTask extends BaseNetworkTask {
    Activity activity;
    private Handler handler;
    /**
     * Declared final and constant so it can be used as a case label in onError.
     */
    private final int stateCode = 1;
    com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3 dialog;

    ProgressDialogTask(TaskHost taskHost) {
        super(new AlwaysFalseCondition(), taskHost);
        this.handler = new Handler(taskHost.getActivity().getMainLooper());
        this.activity = taskHost.getActivity();
        handler.post(new BluetoothStatusLogger(this));
    }

    private void showDialogOnHandler() {
        handler.post(new DismissProgressDialog(this));
    }

    @Override
    public void onStart() {
        handler.post(new InitBluetoothRunnable(this));
        getContext().startTask(this);
    }

    @Override
    public void onError(int statusCode, NBException error) {
        switch (statusCode) {
            case stateCode:
                handler.post(new ShowStartupProgressDialog(this));
            default:
                break;
        }
    }

    public synchronized void onFilesetReady(TaskCallback task) {
        showDialogOnHandler();
    }

    @Override
    public void onError() {
        getContext().removeTask(this);
    }
}
