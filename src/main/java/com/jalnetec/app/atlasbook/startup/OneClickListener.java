/*
 * Click handler that reports code 1 to the EULA task's onError, with no exception.
 */
package com.jalnetec.app.atlasbook.startup;

import android.view.View;

class OneClickListener implements View.OnClickListener {

    final EulaMessageTask task;

    OneClickListener(EulaMessageTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.onError(1, null);
    }
}
