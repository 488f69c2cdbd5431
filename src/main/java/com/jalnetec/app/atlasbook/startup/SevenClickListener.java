/*
 * Click handler that reports code 7 to the EULA task's onError, with a null exception.
 */
package com.jalnetec.app.atlasbook.startup;

import android.view.View;

class SevenClickListener implements View.OnClickListener {

    final EulaMessageTask task;

    SevenClickListener(EulaMessageTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.onError(7,null);
    }
}
