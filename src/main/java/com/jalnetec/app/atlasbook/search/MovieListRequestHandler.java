package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.TypedRequest;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

/**
 * Handles the movie list request to find theaters, its dialogs and the move to the next screen.
 */
class MovieListRequestHandler extends SearchRequestHandler {
    final MovieResultList resultList;

    MovieListRequestHandler(MovieResultList movieresultlist) {
        super(movieresultlist, movieresultlist.handler);
        resultList = movieresultlist;
    }

    @Override
    protected void refresh() {
        // Request type 1008 with action 6 is sent again as the refresh.
        TypedRequest typedrequest = new TypedRequest(1008);
        typedrequest.setState(6);
        UiEngine.initialize(resultList).dispatch(8042, new Object[] {
            typedrequest
        }, this);
    }

    @Override
    protected void onStateChange(int i) {
        // State ids are offset by 10 here and in onStateEnd so showDialog and removeDialog match.
        resultList.showDialog(i + 10);
    }

    @Override
    protected void onResponse(int i, SearchRequestBase searchrequestbase) {
        // The state argument is replaced by the cache key of the results.
        i = ((CacheHandle)searchrequestbase).getCacheKey();
        // Key -999 means no results; an alert is shown and nothing is navigated.
        if (i == -999) {
            UiUtilities.showAlertDialog(resultList, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
            return;
        }
        // The selected movie's name, stars and rating are copied onto the result entry for the
        // next screen.
        EventContent eventcontent = (EventContent)resultList.resultAdapter.getItem(resultList.selectedIndex);
        String s = eventcontent.getName();
        int j = eventcontent.getRatingStar();
        String s1 = eventcontent.getMPAARating();
        SearchResultPager searchresultpager = UiEngine.initialize(resultList).getGaHelper().getEntry(i);
        // The entry may be missing, in which case the attributes are skipped.
        if (searchresultpager != null) {
            searchresultpager.setAttribute("MOVIE_NAME", s);
            searchresultpager.setAttribute("MOVIE_RATING_STAR", Integer.valueOf(j));
            searchresultpager.setAttribute("MOVIE_LEVEL", s1);
        }
        // Saves the list position in the type-2 cache entry so the list reopens at the same row.
        int k = UiEngine.getInstance().getGaHelper().getCacheKey((byte)2);
        UiEngine.getInstance().getGaHelper().getEntry(k).setCurrentPosition(resultList.contextPosition);
        // From the map, the results open on the map; otherwise the list screen is opened through
        // dispatch 8020.
        if (resultList.fromMap) {
            Intent intent = new Intent();
            intent.putExtra("SEARCH_DETAIL_TYPE", 2);
            intent.putExtra("KEY_OF_CACHE", i);
            intent.putExtra("map_showpoi_single", false);
            intent.putExtra("from_map", resultList.fromMap);
            AppNavigator.openMapOrMain((Context)resultList, intent, (Place) null);
            return;
        } else {
            UiEngine.initialize(resultList).dispatch(8020, new Object[] {
                Integer.valueOf(i)
            }, null);
            return;
        }
    }

    void setDialog(Dialog dialog) {
        progressDialog = (ProgressDialog3)dialog;
    }

    @Override
    protected void onStateEnd(int i) {
        // Uses the same offset of 10 as onStateChange.
        resultList.removeDialog(i + 10);
    }
}
