/*
 * Runs the movie search from a detail screen and routes its result. refresh dispatches a typed
 * request in state 6, and each state change shows, then finally removes, the matching dialog on
 * the activity. On a response, the selected movie's name, star rating and MPAA level are attached
 * to the cached result pager. The results then open on the map or through a UiEngine dispatch,
 * depending on fromMap.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.TypedRequest;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

class MovieDetailRequest extends SearchRequestHandler
{
    //
    // Fields
    //

    final DetailViewActivity detailActivity;


    //
    // Constructors
    //

    MovieDetailRequest(DetailViewActivity i_activity)
    {
        // The activity's own storeHandler is passed to the base class, so replies are handled on
        // that handler.
        super(i_activity, i_activity.storeHandler);
        this.detailActivity = i_activity;
    }


    //
    // Template
    //

    @Override
    protected void refresh()
    {
        TypedRequest request = new TypedRequest(1008);
        request.setState(6);
        UiEngine.initialize(detailActivity).dispatch(
                8042, new Object[] {request},
                this);
    }

    @Override
    protected void onStateChange(int i_state)
    {
        detailActivity.showDialog(i_state);
    }

    @Override
    protected void onResponse(int i_requestID, SearchRequestBase i_searchRequestBase)
    {
        int cacheKey = ((CacheHandle)i_searchRequestBase).getCacheKey();

        // Key -999 gets a no-results alert and returns before any movie data is read.
        if (cacheKey == -999)
        {
            UiUtilities.showAlertDialog(detailActivity, R.string.IDS_NO_RESULTS_FOUND, 0,
                    R.string.IDS_OK);
            return;
        }

        // eventIndex must be a valid index into eventContents, and that entry must be an
        // EventContent.
        EventContent event = (EventContent)detailActivity.eventContents.get(detailActivity.eventIndex);

        String movieName = event.getName();
        int movieRating = event.getRatingStar();
        String movieLevel = event.getMPAARating();

        SearchResultPager pager = UiEngine.initialize(detailActivity).getGaHelper().getEntry(
                cacheKey);

        // The pager lookup may return null; then the three attributes are skipped, but the results
        // still open.
        if (pager != null)
        {
            pager.setAttribute("MOVIE_NAME", movieName);
            pager.setAttribute("MOVIE_RATING_STAR", movieRating);
            pager.setAttribute("MOVIE_LEVEL", movieLevel);
        }

        // The map path sends detail type 2, the cache key, map_showpoi_single false and from_map
        // true, with no place.
        if (detailActivity.fromMap)
        {
            Intent intent = new Intent();
            intent.putExtra("SEARCH_DETAIL_TYPE",
                    2);
            intent.putExtra("KEY_OF_CACHE", cacheKey);
            intent.putExtra("map_showpoi_single", false);
            intent.putExtra("from_map", true);
            AppNavigator.startIntentWithPlace((Context)detailActivity, intent, (Place)null);
        }
        else
        {
            UiEngine.initialize(detailActivity).dispatch(
                    8020, new Object[] {cacheKey},
                    null);
        }
    }

    @Override
    protected void onStateEnd(int i_state)
    {
        detailActivity.removeDialog(i_state);
    }

}
