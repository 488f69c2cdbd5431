package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

/**
 * Exit button. It finishes the activity and then dispatches the shutdown event 4003 to UiEngine.
 */
class ExitClickListener
  implements DialogInterface.OnClickListener
{
  ExitClickListener(MainViewActivity activity) { this.activity = activity; }
  final MainViewActivity activity;
  
  public void onClick(DialogInterface dialog, int which) {
    // finish only schedules the activity's end, so the dispatches below still run.
    activity.finish();
    boolean shutdownSystem = this.activity.shutdownAppRequested;
    // shutdownAppRequested is passed boxed as the only argument. The device reset event 4022
    // follows only when deviceResetPending is set.
    UiEngine.initialize(this.activity).dispatch(4003, new Object[] { Boolean.valueOf(shutdownSystem) }, null);
    if (this.activity.deviceResetPending)
      UiEngine.initialize(this.activity).dispatch(4022, new Object[] { this.activity }, null);
  }
}
