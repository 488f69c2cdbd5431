/*
 * Turns GPS callbacks into status updates on the activity's dialogs.
 */
package com.jalnetec.app.atlasbook.search;

import android.location.Location;

import com.jalnetec.app.util.DebugLog;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.request.LocationResult;

class RoadsideGpsListener implements LocationCallback
{
    final RoadsideAssistanceActivity activity;

    RoadsideGpsListener( RoadsideAssistanceActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged( int errorCode )
    {
        DebugLog.debug( this, "[roadside] gps errorCode=" + errorCode );
        // Any code other than 1 reports STATUS_RESULT with a null result and first argument 1.
        // That matches the fix case except for this first argument and the missing location. Code
        // 1 reports 0 and 0 with no payload.
        if( errorCode != 1 )
        {
            activity.dialogs.handleStatus( 1, StatusCallback.STATUS_RESULT, new Object[] { Integer.valueOf( 0 ), null } );
        }
        else
        {
            activity.dialogs.handleStatus( 0, 0, null );
        }
    }

    @Override
    public void onLocationChanged( Location location )
    {
        // The location must be non-null, since its coordinates are read for this log line.
        DebugLog.debug( this, "[roadside] lat=" + location.getLatitude() + "\n lon=" + location.getLongitude() );
        // A fix is passed wrapped in LocationResult, in the same payload shape as the failure case.
        activity.dialogs.handleStatus( 0, StatusCallback.STATUS_RESULT, new Object[] { Integer.valueOf( 0 ), new LocationResult( location ) } );
    }
}
