/*
 * On a dialog button press, dismisses the dialog, posts action 5 to the host's owner, then calls
 * the UI engine's dispatch with code 50001 and an argument array holding allow. The result goes to
 * a ServerMessageCallback built on this listener.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class FilesetDownloadClickListener implements android.content.DialogInterface.OnClickListener {
    final ShowAgreementRunnable host;
    
    FilesetDownloadClickListener(ShowAgreementRunnable host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        host.owner.postAction(5);
        final UiEngine eng = com.jalnetec.app.atlasbook.core.UiEngine
                .getInstance();
        eng.dispatch(50001,
                new Object[] {"allow"}, new ServerMessageCallback(this));
    }
}
