/*
 * Supplies the Platform.DateTime daylight-saving check by delegating to TimeZone.inDaylightTime.
 */
package com.jalnetec.pal.android.crypto;

import com.jalnetec.pal.utils.Platform;

import java.util.Date;
import java.util.TimeZone;

class AndroidDateTime implements Platform.DateTime {
    @Override
    public boolean inDaylightTime(TimeZone tz, Date date) {
        return tz.inDaylightTime(date);
    }

}
