/*
 * Handles a tap in the ambiguous-results list by treating the chosen entry like a single result.
 * It dispatches the text, returns it as the RESULT_OK "RecognizedText" extra, dismisses the list
 * and finishes; position indexes the same array the adapter shows.
 */
package com.jalnetec.app.atlasbook.asr;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AmbiguousItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.sendRecognizedText(activity.ambiguousResults[position]);
        Intent intent = new Intent();
        intent.putExtra("RecognizedText", activity.ambiguousResults[position]);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.ambiguousDialog.dismiss();
        activity.finish();
    }

    final ASRActivity activity;

    AmbiguousItemClickListener(ASRActivity parent)
    {
        super();
        activity = parent;
    }
}
