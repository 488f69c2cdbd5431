/*
 * Dialog button listener that, whatever the button, removes its host's owner task from that task's
 * context; nothing is restarted.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class RetryClickListener implements android.content.DialogInterface.OnClickListener {
    final ProductRestrictionRunnable host;
    RetryClickListener(ProductRestrictionRunnable host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.owner.getContext().removeTask(host.owner);
    }
}
