/*
 * Search handler behind a carousel card. Refresh dispatches a typed request through the UI engine,
 * with this handler as the callback. The state hooks show a dialog for each state id and remove it
 * by the same id. A response either shows a no-results alert or dispatches the returned cache key
 * for display.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.TypedRequest;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.atlasbook.search.SearchRequestHandler;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

class CarouselSearchTask extends SearchRequestHandler
{
    
    final MainViewCarousel panel;
    
    CarouselSearchTask( MainViewCarousel mainViewCarousel, BaseActivity ba, Handler h )
    {
        super( ba, h );
        panel = mainViewCarousel;
    }

    @Override
    protected void refresh( )
    {
    	TypedRequest request = new TypedRequest(1005);
    	request.setState(6);
        UiEngine.initialize( panel.activity ).dispatch( 8044, new Object[]
        { request }, this );
    }

    @Override
    protected void onStateChange( int state )
    {
        // Each state id shown here as an activity dialog is removed by the same id in onStateEnd.
        panel.activity.showDialog( state );

    }

    @Override
    protected void onResponse( int status, SearchRequestBase base )
    {
        int key = ( ( CacheHandle ) base ).getCacheKey( );
        // A cache key of -999 marks an empty result. Any other key is passed to the engine with no
        // callback.
        if ( key == -999 )
        {
            UiUtilities.showAlertDialog( panel.activity, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK );
        }
        else
        {
            UiEngine.initialize( panel.activity ).dispatch( 8023, new Object[] { Integer.valueOf( key ) },
                    null );
        }
    }

    @Override
    protected void onStateEnd( int state )
    {
        panel.activity.removeDialog( state );
    }
}
