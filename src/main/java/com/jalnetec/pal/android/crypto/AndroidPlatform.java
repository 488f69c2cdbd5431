/*
 * Provides the Android Platform, returning a new AndroidDateTime per call.
 */
package com.jalnetec.pal.android.crypto;

import com.jalnetec.pal.utils.Platform;

public class AndroidPlatform implements Platform {

    @Override
    public DateTime getDateTime() {
        return new AndroidDateTime();
    }

}
