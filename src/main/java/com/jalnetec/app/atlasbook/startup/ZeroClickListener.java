/*
 * Click handler that reports code 0 to the EULA task's onError, with a null exception.
 */
package com.jalnetec.app.atlasbook.startup;

import android.view.View;

class ZeroClickListener implements View.OnClickListener {

    final EulaMessageTask task;

    ZeroClickListener(EulaMessageTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.onError(0, null);
    }
}
