/*
 * Single callback through which a resolved Location is delivered.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.nb.data.Location;

interface LocationCallback 
{
    void onLocationReceived(Location loc);
}
