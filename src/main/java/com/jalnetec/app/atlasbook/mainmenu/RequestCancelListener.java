/*
 * When the request dialog is canceled, dismisses it, shows the "request canceled" toast and
 * dispatches event 4021 to UiEngine with no arguments and no callback.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;
import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

class RequestCancelListener
   implements DialogInterface.OnCancelListener
{
  RequestCancelListener(MainViewActivity activity) { this.activity = activity; }
  final MainViewActivity activity;
  
  public void onCancel(DialogInterface dialog) {
    dialog.dismiss();
    Utilities.showToastText((Context) activity, activity.getString(R.string.IDS_REQUEST_CANCELED));
    UiEngine.getInstance().dispatch(4021, null, null);
  }
}
