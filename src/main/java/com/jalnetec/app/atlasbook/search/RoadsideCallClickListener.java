/*
 * If navigation is not ready, runs the default action with a ReloadRunnable. Otherwise it shows
 * the check_call view and dials the activity's roadside number.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

class RoadsideCallClickListener implements View.OnClickListener
{
    final RoadsideAssistanceActivity activity;

    RoadsideCallClickListener( RoadsideAssistanceActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        if( !activity.navReady )
        {
            activity.performDefaultAction( true, new ReloadRunnable( this ) );
        }
        else
        {
            activity.findViewById( R.id.check_call ).setVisibility( View.VISIBLE );
            UiUtilities.dialPhone( activity.context, activity.roadsideNumber );
        }
    }
}
