/*
 * Opens a tapped message. It records the tapped position on the activity, maps the row id to a raw
 * message index through activity.attributes, and dispatches event 10009 with the box type and that
 * index.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.UiEngine;

/**
 * <code>MsgBoxItemClickListener</code>
 *
 */

class MsgBoxItemClickListener implements AdapterView.OnItemClickListener {
    final MsgBoxActivity activity;

    MsgBoxItemClickListener(MsgBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        activity.listPosition = i;
        // The row id l, not the position i, is the lookup key. A missing entry yields null and
        // intValue then throws NullPointerException.
        int rawIndex = ((Integer) activity.attributes.get(l)).intValue();
        UiEngine.getInstance().dispatch(10009,
                new Object[]{Integer.valueOf(activity.boxType), Integer.valueOf(rawIndex)}, null);
    }
}
