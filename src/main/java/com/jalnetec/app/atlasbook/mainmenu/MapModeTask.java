/*
 * Reacts to privacy-check outcomes for the map controller. An error queues a CityUpdateTask
 * carrying the privacy manager's server exception and shows a toast with that exception's message.
 * A timeout accepts traffic sharing and starts the location controller when the activity is
 * allowed, and otherwise queues a plain CityUpdateTask. On completion or dismissal any set overlay
 * gets status 5 before the base class runs.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.mainmenu.task.CityUpdateTask;
import com.jalnetec.app.atlasbook.mainmenu.privacy.AbstractPrivacyListener;
import com.jalnetec.app.util.Utilities;

class MapModeTask extends AbstractPrivacyListener
{
  /**
   * Null until showErrorDialog or the non-allowed timeout path sets it, and replaced rather than
   * reused if either runs again.
   */
  CityUpdateTask overlay;
  final MainMapController controller;

  MapModeTask(MainMapController controller, BaseActivity baseActivity)
  {
    super(baseActivity);
    this.controller = controller;
  }

  @Override
  protected void onComplete()
  {
    if (this.overlay != null)
      this.overlay.setStatus(5);
    super.onComplete();
  }

  @Override
  protected void onDismissed()
  {
    if (this.overlay != null)
      this.overlay.setStatus(5);
    super.onDismissed();
  }

  /**
   * onPrivacyAsk and onProgressStart are left empty, so these steps do nothing here.
   */
  @Override
  protected void onPrivacyAsk()
  {
  }

  @Override
  protected void onProgressStart()
  {
  }

  @Override
  protected void showErrorDialog()
  {
    this.overlay = new CityUpdateTask(this.controller.activity);
    this.overlay.setError(this.controller.activity.getPrivacyManager().getServerException());
    UiEngine.getInstance().getTaskManager().enqueue(this.overlay);
    Utilities.showToastText((Context)this.controller.activity, ErrorMessages.getErrorMessage(this.controller.activity.getPrivacyManager().getServerException()));
  }

  @Override
  protected void showTimeoutDialog()
  {
    // On the allowed path no overlay is created, so a later onComplete or onDismissed skips
    // updating its status.
    if (this.controller.activity.isAllowed())
    {
      AppSettings.getInstance(UiEngine.getInstance().getContext()).setShareTrafficAccepted(true);
      this.controller.activity.initLocationController();
      return;
    }
    this.overlay = new CityUpdateTask(this.controller.activity);
    UiEngine.getInstance().getTaskManager().enqueue(this.overlay);
  }
}
