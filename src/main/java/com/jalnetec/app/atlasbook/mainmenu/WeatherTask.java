/*
 * Search handler for the weather card. Refresh dispatches the weather request with this handler as
 * the callback. The progress hooks rewrite the dialog text with a getting-weather message and a
 * percentage, and the state hooks show and remove the activity dialog by state id. A response
 * shows a no-results alert or dispatches the cache key with the last known location.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.atlasbook.search.SearchRequestHandler;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

class WeatherTask extends SearchRequestHandler
{
    
    final MainViewCarousel panel;
    
    WeatherTask( MainViewCarousel mainViewCarousel, BaseActivity ba, Handler h )
    {
        super( ba, h );
        panel = mainViewCarousel;
    }

    @Override
    protected void refresh( )
    {
        UiEngine.initialize( panel.activity ).dispatch( 8041,
                new Object[] {  }, this );
    }

    @Override
    protected void showStatusMessage( byte stage )
    {        
        // The message is stored even when there is no progress dialog; only the dialog update is
        // skipped.
        message = activity.getString(R.string.IDS_GETTING_WEATHER) + activity.getString(R.string.IDS_ELLIPSIS);
        if ( progressDialog != null )
        {
            progressDialog.setMessage( message );
        }
        setState(3927451);
    }

    @Override
    protected void onStateChange( int state )
    {
        panel.activity.showDialog( state );

    }

    @Override
    protected void updateProgressPercent( int percentage, byte stage )
    {        
        if ( progressDialog != null )
        {
            // Zero or negative percentages show the plain message; 40 gives the message followed
            // by "40%".
            if ( percentage <= 0 )
            {
                message = activity.getString(R.string.IDS_GETTING_WEATHER) + activity.getString(R.string.IDS_ELLIPSIS);
            }
            else
            {
                message = activity.getString(R.string.IDS_GETTING_WEATHER) + activity.getString(R.string.IDS_ELLIPSIS) + percentage + "%";
            }
            progressDialog.setMessage( message );
        }
    }

    @Override
    protected void onResponse( int status, SearchRequestBase base )
    {
    	int cacheKey = ( ( CacheHandle ) base ).getCacheKey( );
    	// -999 is the empty-result key, as in the carousel search task.
    	if(cacheKey == -999 ) {
    		UiUtilities.showAlertDialog(panel.activity, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
    	} else {
    		// Unlike the carousel search, the last known location is sent along with the cache
    		// key.
    		UiEngine.initialize( panel.activity ).dispatch( 8038,
                new Object[] { Integer.valueOf( cacheKey ), UiEngine.getInstance( ).getLocationHelper( ).getLastLocation( ) }, null );
    	}
    }

    @Override
    protected void onStateEnd( int state )
    {
        panel.activity.removeDialog( state );
    }

}
