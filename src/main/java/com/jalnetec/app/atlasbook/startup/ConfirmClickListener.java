/*
 * Dialog button listener that dismisses the dialog and starts the host's logout task on that
 * task's own context.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ChangeServerDialog host;
    
    ConfirmClickListener(ChangeServerDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        host.logoutTask.getContext().startTask(host.logoutTask);
        
        // The exit check follows the task start, and the exit happens only when the host recorded
        // an error.
        if(host.error!=null)
            LogoutTask.exitApp();
    }
}
