/*
 * STAND-IN (stubs/): told how a Facebook sign-in ended; part of the plain replacement for the
 * Facebook sign-in service (see FacebookSession). The app implements it.
 */
package com.jalnetec.app.util.facebook;

import android.os.Bundle;

public interface AuthorizeListener {
    void onComplete(Bundle values);

    void onFacebookError(FacebookError e);

    void onCancel();
}
