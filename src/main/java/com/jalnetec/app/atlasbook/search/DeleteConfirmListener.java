/*
 * Confirm handler for deleting a recent entry: it takes the record id of the activity's current
 * item, deletes that row from the recents table, and then closes the activity.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class DeleteConfirmListener
        implements DialogInterface.OnClickListener
{
    final DetailViewActivity activity;

    DeleteConfirmListener(DetailViewActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        int recordId = activity.getCurrentItem().getRecordId();
        UiEngine.initialize(activity).getChHelper().getRecentsTable().deleteById(recordId);
        activity.finish();
    }
}
