/*
 * Receives new location fixes and integer status changes, and declares six state constants
 * numbered 0 through 5.
 */
package com.jalnetec.app.atlasbook.core.location;

import android.location.Location;

public interface LocationCallback {
    static final int STATE_0 = 0;
    static final int STATE_1 = 1;
    static final int STATE_2 = 2;
    static final int STATE_3 = 3;
    static final int STATE_4 = 4;
    static final int STATE_5 = 5;

    /**
     * @param fix A fix calculated by whatever means
     */
    void onLocationChanged(Location fix);
    void onStatusChanged(int state);
}
