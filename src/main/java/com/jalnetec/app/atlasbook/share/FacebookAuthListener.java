/*
 * Handles the result of a new sign-in started from the update screen, which it reaches through
 * owner.target.activity. On success, any returned access token goes into the shared session, the
 * session is saved to the app settings, and the update is posted again. On a Facebook error, the
 * message is stored on the activity before update dialog 1 opens, so that dialog can show it.
 * Cancelling does nothing.
 */
package com.jalnetec.app.atlasbook.share;

import android.os.Bundle;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.util.facebook.AuthorizeListener;
import com.jalnetec.app.util.facebook.FacebookError;
import com.jalnetec.app.util.facebook.FacebookSession;

/**
 * Result of signing in again with the publish permissions: the new session is kept and the update
 * posted again; a failure shows its message in the update screen's error dialog.
 */
class FacebookAuthListener implements AuthorizeListener {
    final PhoneRequestRunnable owner;

    FacebookAuthListener(PhoneRequestRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Bundle values) {
        FacebookUpdateActivity activity = owner.target.activity;
        FacebookSession session = FacebookSession.getInstance("YOUR_FACEBOOK_APP_ID");
        // Without a token in the bundle, the session keeps its old token but is still saved, and
        // the post is still retried.
        if (values != null && values.getString("access_token") != null) {
            session.setAccessToken(values.getString("access_token"));
        }
        AppSettings.getInstance(activity).saveFacebookSession(session);
        activity.postUpdate();
    }

    @Override
    public void onFacebookError(FacebookError e) {
        FacebookUpdateActivity activity = owner.target.activity;
        activity.errorMessage = e.getMessage();
        activity.showUpdateDialog(1);
    }

    @Override
    public void onCancel() {
    }
}
