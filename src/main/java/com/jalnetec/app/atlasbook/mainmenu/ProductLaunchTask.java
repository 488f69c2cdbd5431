/*
 * Reacts to privacy-check outcomes for the carousel. An error queues a CityUpdateTask with the
 * privacy manager's server exception and shows a toast of its message. A timeout accepts traffic
 * sharing and starts the location controller when the activity is allowed, and otherwise queues a
 * CityUpdateTask. On completion or dismissal a set overlay gets status 5 before the base class
 * runs.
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

class ProductLaunchTask extends AbstractPrivacyListener
{
  CityUpdateTask overlay;
  final MainViewCarousel carousel;

  ProductLaunchTask(MainViewCarousel carousel, BaseActivity baseActivity)
  {
    super(baseActivity);
    this.carousel = carousel;
  }

  @Override
  protected void onComplete()
  {
    // overlay is set only in showErrorDialog or showTimeoutDialog; if neither ran first, there is
    // no overlay to finish.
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
   * These hooks are empty, so nothing happens here when the privacy prompt or the progress step
   * starts.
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
    this.overlay = new CityUpdateTask(this.carousel.activity);
    this.overlay.setError(this.carousel.activity.getPrivacyManager().getServerException());
    UiEngine.getInstance().getTaskManager().enqueue(this.overlay);
    Utilities.showToastText((Context)this.carousel.activity, ErrorMessages.getErrorMessage(this.carousel.activity.getPrivacyManager().getServerException()));
  }

  @Override
  protected void showTimeoutDialog()
  {
    // The overlay is built before the check, so on the allowed path it stays set without being
    // queued, and a later onComplete or onDismissed still sets its status.
    this.overlay = new CityUpdateTask(this.carousel.activity);
    if (this.carousel.activity.isAllowed())
    {
      AppSettings.getInstance(UiEngine.getInstance().getContext()).setShareTrafficAccepted(true);
      this.carousel.activity.initLocationController();
      return;
    }
    UiEngine.getInstance().getTaskManager().enqueue(this.overlay);
  }
}
