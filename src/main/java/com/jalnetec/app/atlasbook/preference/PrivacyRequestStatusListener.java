/*
 * Receives privacy request status codes for the privacy setting activity and reacts to each one:
 * closing the activity, removing dialogs, posting city-list runnables, saving a fallback option or
 * exiting the app. Codes with no case are ignored.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

class PrivacyRequestStatusListener
  implements com.jalnetec.app.atlasbook.core.searchdata.PrivacyListener
{
  final PrivacySettingActivity activity;

  PrivacyRequestStatusListener(PrivacySettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onStatusChanged(int status)
  {
    Logger.info(this, " [requstStatusChanged]status:" + status);
    switch (status)
    {
    case 0:
      // Dialog 63001 is removed before the activity finishes and the cancel toast shows.
      this.activity.removeDialog(63001);
      this.activity.finish();
      Utilities.showToastText((Context)this.activity, this.activity.getString(R.string.IDS_REQUEST_CANCELED));
      break;
    case 1:
      Logger.info(this, "==== STATUS_PRIVACY_CHECK_COMPLETE ====");
      // Check complete: traffic sharing is recorded as accepted before the activity closes.
      AppSettings.getInstance(UiEngine.getInstance().getContext()).setShareTrafficAccepted(true);
      this.activity.finish();
      break;
    case 3:
      Logger.info(this, "[requstStatusChanged] STATUS_ERROR");
      this.activity.removeDialog(63001);
      // The error runnable is posted 50 ms later on the activity's handler, so it runs after the
      // dialog removal.
      this.activity.handler.postDelayed(new CityListErrorRunnable(this), 50L);
      break;
    case 6:
      this.activity.removeDialog(63001);
      // Same delayed pattern as the error case, but posting the city list task runnable.
      CityListTaskRunnable refreshRunnable = new CityListTaskRunnable(this);
      this.activity.handler.postDelayed(refreshRunnable, 50L);
      break;
    case 7:
      Logger.info(this, "==== STATUS_PRIVACY_CHECK_BACK_BUTTON ====");
      this.activity.finish();
      break;
    case 9:
      this.activity.finish();
      break;
    case 10:
      // Picks the second privacy option code (index 1), selects it in the setting dialog builder
      // and saves it; the array must have at least two entries.
      String[] codes = this.activity.getResources().getStringArray(R.array.privacy_option_code);
      this.activity.privacyManager.getPrivacySettingDialogBuilder().selectPrivacyOption(codes[1]);
      this.activity.privacyManager.saveOption(codes[1]);
      break;
    case 11:
      Logger.info(this, "==== STATUS_PRIVACY_CHECK_EXIT_APP ====");
      // Exits with a prompt using the UI engine's context rather than this activity.
      AppNavigator.exitAppWithPrompt(UiEngine.getInstance().getContext());
      break;
    case 12:
      Logger.info(this, "[requstStatusChanged] STATUS_PRIVACY_CONFIRM_ERROR_CLICK");
      // This status removes dialog 63102, not 63001, before finishing.
      this.activity.removeDialog(63102);
      this.activity.finish();
      break;
    default:
      break;
    }
  }
}
