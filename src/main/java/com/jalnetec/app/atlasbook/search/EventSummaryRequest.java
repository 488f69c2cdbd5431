/*
 * Drives an event summary search for its list. Status updates become progress text plus a dialog
 * state, and success dispatches a follow-up typed request. When a response arrives with a usable
 * cache key, a category title and a date label are built from the list's summary. The results then
 * open either through AppNavigator when the list came from the map, or through a UiEngine
 * dispatch.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.TypedRequest;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.atlasbook.config.Category2;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

class EventSummaryRequest extends ResultListRequest
{
    //
    // Fields
    //

    final EventSummaryResultList list;


    //
    // Constructors
    //

    EventSummaryRequest(EventSummaryResultList i_list, Handler i_storeHandler)
    {
        super(i_list, i_storeHandler);
        this.list = i_list;
    }

    @Override
    protected void showStatusMessage(byte i_status)
    {
        message = getStatusText(i_status) + activity.getString(R.string.IDS_ELLIPSIS);
        if (progressDialog != null)
        {
            progressDialog.setMessage(message);
        }
        // Unlike the base class, every status update also moves to state 3927451, which the
        // inherited onStateChange turns into showDialog on the list.
        setState(3927451);
    }

    @Override
    protected void onResponse(int i_requestID, SearchRequestBase i_searchRequestBase)
    {
        int cacheKey = ((CacheHandle)i_searchRequestBase).getCacheKey();

        // With key -999, a no-results alert is shown and nothing is opened.
        if (cacheKey == -999)
        {
            UiUtilities.showAlertDialog(list, R.string.IDS_NO_RESULTS_FOUND, 0,
                    R.string.IDS_OK);
            return;
        }

        // The name from the event category lookup by code is preferred; when the lookup returns
        // null, the summary's own category name is used.
        Category2 category = UiEngine.initialize(list).getEpHelper().getEventCategoryByCode(
                list.summary.getCategory().getCode());
        final String categoryTitle = category != null ? category.getName() : list.summary
                .getCategory().getName();
        // The summary's GPS time is converted using its UTC offset; isToday then picks the Today
        // string, otherwise a formatted date.
        long time = Utilities.gpsTimeToJava(list.summary.getTime(),
                (int)list.summary.getUtcOffset());
        final String timeString = list.isToday(time) ? list
                .getString(R.string.IDS_TODAY) : Utilities.formatDate(time);

        // From the map, an intent carrying detail type 3, the cache key and map_showpoi_single
        // false is started with no place; otherwise the key, title, date text and fromMap flag are
        // dispatched.
        if (list.fromMap)
        {
            Intent intent = new Intent();
            intent.putExtra("SEARCH_DETAIL_TYPE",
                    3);
            intent.putExtra("KEY_OF_CACHE", cacheKey);
            intent.putExtra("map_showpoi_single", false);
            AppNavigator.startIntentWithPlace((Context)list, intent, (Place)null);
        }
        else
        {
            UiEngine.initialize(list).dispatch(
                    8023,
                    new Object[] {cacheKey, categoryTitle, timeString, list.fromMap}, null);
        }
    }

    @Override
    protected void onSucceeded()
    {
        // The base refresh calls onSucceeded, so a refresh also re-dispatches this typed request
        // in state 6 with the list's dialogs.
        TypedRequest request = new TypedRequest(1005);
        request.setState(6);
        UiEngine.initialize(list).dispatch(
                8044, new Object[] {request},
                list.dialogs);
    }
}
