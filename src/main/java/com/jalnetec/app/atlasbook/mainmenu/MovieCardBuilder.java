/*
 * Builds the movie carousel card. With a cached search result pager, it inflates the movie layout,
 * tags it with the card key, fills its list from the result cache, and swaps it in for earlier
 * views with that key. With a null cache, it logs and only removes the old card.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

import java.util.Hashtable;

class MovieCardBuilder implements Runnable
{
    
    final MainViewCarousel panel;
    final Object cache;
    final String key;
    
    MovieCardBuilder( MainViewCarousel mainViewCarousel, Object object, String k )
    {
        panel = mainViewCarousel;
        cache = object;
        key = k;
    }

    @Override
    public void run( )
    {
        if ( cache == null )
        {
            Logger.error( this, "cache for movie is null" );
            panel.removeCarouselViews( key, panel.flipper );
        }
        else
        {
            SearchResultPager sp = ( SearchResultPager ) cache;
            Hashtable cinemaCache = sp.getResultCache( );
            LinearLayout movie = ( LinearLayout ) panel.inflater.inflate( R.layout.mainview_movie_layout, null );
            // The tag is the same one-element key array that the other card builders use.
            movie.setTag( new Object[] 
                                      { key } );
            LinearLayout movieList = ( LinearLayout ) movie.findViewById( R.id.movie_list );
            panel.addMovieItems( movieList, cinemaCache );
            // Removal runs before adding, so the new card replaces the old one instead of joining
            // it.
            panel.removeCarouselViews( key, panel.flipper );
            panel.addCarouselView( key, movie );
        }

    }
}
