/*
 * Handles the request started when a movie is picked from the movie result list. refresh
 * dispatches a TypedRequest 1008 in state 6 under code 8042 with this handler as listener. Request
 * states show and remove dialogs offset by 10. The response stores the movie's name, stars and
 * MPAA rating on the new cache entry. It then opens the map when the list came from the map, and
 * otherwise dispatches code 8020 with the new key.
 */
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

class MovieListRequestHandler extends SearchRequestHandler {
    final MovieResultList resultList;

    MovieListRequestHandler(MovieResultList resultList) {
        super(resultList, resultList.handler);
        this.resultList = resultList;
    }

    @Override
    protected void refresh() {
        TypedRequest request = new TypedRequest(1008);
        request.setState(6);
        UiEngine.initialize(resultList).dispatch(8042, new Object[] {
            request
        }, this);
    }

    @Override
    protected void onStateChange(int state) {
        // State 3, for example, shows dialog 13; onStateEnd removes with the same offset so each
        // pair matches.
        resultList.showDialog(state + 10);
    }

    @Override
    protected void onResponse(int i, SearchRequestBase request) {
        // The parameter i is replaced by the response's cache key; -999 triggers the no-results
        // alert and nothing else.
        i = ((CacheHandle)request).getCacheKey();
        if (i == -999) {
            UiUtilities.showAlertDialog(resultList, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
            return;
        }
        // The movie at selectedIndex supplies the values. They are written as attributes only if
        // the new entry exists.
        EventContent movie = (EventContent)resultList.resultAdapter.getItem(resultList.selectedIndex);
        String name = movie.getName();
        int ratingStar = movie.getRatingStar();
        String mpaaRating = movie.getMPAARating();
        SearchResultPager pager = UiEngine.initialize(resultList).getGaHelper().getEntry(i);
        if (pager != null) {
            pager.setAttribute("MOVIE_NAME", name);
            pager.setAttribute("MOVIE_RATING_STAR", Integer.valueOf(ratingStar));
            pager.setAttribute("MOVIE_LEVEL", mpaaRating);
        }
        // The list's own entry, cached under type 2, gets contextPosition as its current position
        // before leaving.
        int listCacheKey = UiEngine.getInstance().getGaHelper().getCacheKey((byte)2);
        UiEngine.getInstance().getGaHelper().getEntry(listCacheKey).setCurrentPosition(resultList.contextPosition);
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
        // The dialog is cast to ProgressDialog3, so any other dialog type fails here with a
        // ClassCastException.
        progressDialog = (ProgressDialog3)dialog;
    }

    @Override
    protected void onStateEnd(int state) {
        resultList.removeDialog(state + 10);
    }
}
