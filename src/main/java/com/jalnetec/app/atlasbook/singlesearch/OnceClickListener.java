/*
 * Starts speech recognition for the activity's sourceType only when ignoreResult is false.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.view.View;

class OnceClickListener implements View.OnClickListener {
    final SingleSearchActivity activity;

    OnceClickListener(SingleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.ignoreResult == false) {
            // The flag is set before starting, so later clicks do nothing while it stays true.
            this.activity.ignoreResult = true;
            this.activity.startSpeechRecognition(this.activity.sourceType);
        }
    }
}
