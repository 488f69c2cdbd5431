/*
 * Click handler that shows the EULA detail by calling showEulaDetail on the task.
 */
package com.jalnetec.app.atlasbook.startup;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {

    final EulaMessageTask task;

    ReturnClickListener(EulaMessageTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.showEulaDetail();
    }
}
