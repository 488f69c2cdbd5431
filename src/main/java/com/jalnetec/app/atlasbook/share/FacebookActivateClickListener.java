/*
 * Handles a tap on the activation button. The typed code is read from the activity's input field
 * and is then either rejected on the spot or sent to the UI engine, with a callback that knows
 * whether this is the first activation.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.View;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.NBException;

class FacebookActivateClickListener implements View.OnClickListener {
   final FacebookActivateActivity activity;

   FacebookActivateClickListener(FacebookActivateActivity owner) {
      activity = owner;
   }

   @Override
   public void onClick(View v) {
      String code = activity.codeInput.getText().toString();
      // This is read before the dispatch, so the callback knows whether activation was already on
      // when the request started.
      final boolean isFirstTime = !AppSettings.getInstance(activity).isFacebookActivated();
      // A blank code never reaches the engine. The activation-failure text is stored on the
      // activity, and message 2 makes FacebookActivateHandler show dialog 2.
      if (activity.isBlank(code)) {
         NBException exception = new NBException(NBException.NE_FACEBOOK_ACTIVATION_FAILURE);
         activity.message = ErrorMessages.getErrorMessage(exception);
         activity.handler.sendEmptyMessage(2);
      } else {
         StatusCallback callback = new ActivateResultListener(this, isFirstTime);
         Object[] params = new Object[1];
         params[0] = code;
         UiEngine.getInstance().dispatch(11004, params, callback);
      }
   }

}
