/*
 * Ties the progress dialog with id 63003 on MainViewActivity to a request. The dialog is shown
 * when the request starts, and removed with a "request canceled" toast on a privacy ask. On
 * completion it is removed before the base listener's own completion handling runs.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.mainmenu.privacy.AbstractPrivacyListener;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

class CancelableRequestCallback
  extends AbstractPrivacyListener
{
  final MainViewActivity activity;
  
  CancelableRequestCallback(MainViewActivity activity, BaseActivity baseActivity)
  {
    super(baseActivity);
    this.activity = activity;
  }
  
  @Override
  protected void onProgressStart()
  {
    activity.showDialogSafely(63003);
  }
  
  @Override
  protected void onPrivacyAsk() {
    activity.removeDialog(63003);
    Utilities.showToastText((Context) activity, activity.getString(R.string.IDS_REQUEST_CANCELED));
  }
  
  @Override
  protected void onComplete() {
    activity.removeDialog(63003);
    super.onComplete();
  }
}
