/*
 * Click handler that opens the privacy detail by calling showPrivacyDetail on the EULA task.
 */
package com.jalnetec.app.atlasbook.startup;

import android.view.View;

class ResumeClickListener2 implements View.OnClickListener {

    final EulaMessageTask task;

    ResumeClickListener2(EulaMessageTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.showPrivacyDetail();
    }
}
