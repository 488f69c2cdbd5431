/*
 * Supplies search parameters from the FindBusinessView's widgets. getSearchQuery takes its
 * location mode from the location wizard button and its keyword from the search box. The session
 * comes from the category board's selected category, and the place comes from the wizard button.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.app.atlasbook.config.Category2;
import com.jalnetec.app.atlasbook.singlesearch.SearchResultItem;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

class BusinessSearchSourceImpl
        implements SearchResultItem
{
    final FindBusinessView view;

    BusinessSearchSourceImpl(FindBusinessView view)
    {
        this.view = view;
    }

    public SearchRequest2 getSearchQuery()
    {
        SearchRequest2 request = new SearchRequest2();
        // With status 2, the request uses type 2 and the latitude and longitude of the wizard
        // button's place, with current GPS off; any other status is copied as the type, with
        // current GPS on.
        if (this.view.locWizardButton.getStatus() == 2)
        {
            request.setType(2);
            Location location = this.view.locWizardButton.getPlace().getLocation();
            request.setLatitude(location.getLatitude());
            request.setLongitude(location.getLongitude());
            request.setUseCurrentGps(false);
        }
        else
        {
            request.setType(this.view.locWizardButton.getStatus());
            request.setUseCurrentGps(true);
        }
        request.setKeyWord(this.view.searchBox.getKeyword());
        return request;
    }

    public void reset()
    {
        // Clearing searchRequested makes SearchQueryTask start the next search with an empty code
        // instead of the selected category's code.
        this.view.searchRequested = false;
    }

    public Category2 getSearchSession()
    {
        return this.view.categoryBoard.getSelectedCategory();
    }

    public Place getPlace()
    {
        return this.view.locWizardButton.getPlace();
    }
}
