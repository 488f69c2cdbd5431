/*
 * Starts a feature from a tap on the find menu. The row's Hashtable holds an Integer under "R3"
 * that picks which feature FeatureManager starts, and each feature gets a callback to run once it
 * may go ahead.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.feature.FeatureManager;

import java.util.Hashtable;

class FindMainItemClickListener implements AdapterView.OnItemClickListener {
    final FindMainView view;

    FindMainItemClickListener(FindMainView view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Hashtable item = (Hashtable) arg0.getAdapter().getItem(arg2);
        // Code 10 starts "MOV" with an ActivityRefreshTask and 11 starts "EVT" with a
        // FindMainTaskCallback; any other code does nothing, and the row must hold an Integer
        // under "R3" for the unboxing to work.
        switch ((Integer) item.get("R3")) {
        case 10:
            ActivityRefreshTask task = new ActivityRefreshTask(this);
            FeatureManager.getInstance().startFeatureWithActivity(0, "MOV", task, true, task, null,
                    this.view);
            break;
        case 11:
            FindMainTaskCallback callback = new FindMainTaskCallback(this);
            FeatureManager.getInstance().startFeatureWithActivity(0, "EVT", callback, true, callback,
                    null, this.view);
            break;
        }

    }
}
