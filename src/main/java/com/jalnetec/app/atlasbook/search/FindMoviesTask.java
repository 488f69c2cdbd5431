/*
 * Runs a movie search through the SearchRequestHandler hooks. refresh dispatches request 8040, and
 * each state change shows, then later removes, a dialog whose id is the state number. A response
 * either shows a no-results alert or tags the cached pager with the chosen play time and
 * dispatches 8017 to display the results.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.TypedRequest;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

class FindMoviesTask extends SearchRequestHandler
{
    final FindMoviesView view;

    FindMoviesTask( FindMoviesView view )
    {
        super( view, view.handler );
        this.view = view;
    }

    @Override
    protected void refresh()
    {
        // A typed request of type 1009 set to state 6, sent with the view's dialog factory.
        TypedRequest request = new TypedRequest( 1009 );
        request.setState( 6 );
        UiEngine.initialize( view ).dispatch( 8040, new Object[] { request }, view.dialogFactory );
    }

    @Override
    protected void onStateChange( int state )
    {
        view.showDialog( state );
    }

    @Override
    protected void onResponse( int reqId, SearchRequestBase req )
    {
        CacheHandle handle = (CacheHandle)req;
        int searchCacheId = handle.getCacheKey();
        // A cache key of -999 means the search found nothing, so an alert is shown and nothing is
        // dispatched.
        if( searchCacheId == -999 )
        {
            UiUtilities.showAlertDialog( view, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK );
        }
        else
        {
            SearchResultPager pager = UiEngine.initialize( view ).getGaHelper().getEntry( searchCacheId );
            // If no pager is cached under the key, the play-time attribute is skipped, but 8017 is
            // still dispatched.
            if( pager != null )
            {
                pager.setAttribute( "MOVIE_PLAY_TIME", view.movieList.getShowingChoice() );
            }
            // Passes the cache id and the fromMap flag, with no callback.
            UiEngine.initialize( view ).dispatch( 8017, new Object[] { Integer.valueOf( searchCacheId ),
                Boolean.valueOf( view.fromMap ) }, null );
        }
    }

    @Override
    protected void onStateEnd( int state )
    {
        view.removeDialog( state );
    }
}
