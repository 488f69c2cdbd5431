package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.app.atlasbook.config.Category2;
import com.jalnetec.app.atlasbook.singlesearch.SearchResultItem;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

/**
 * Builds the business search query from the current state of the find-business view.
 */
class BusinessSearchSourceImpl
        implements SearchResultItem
{
    final FindBusinessView view;

    BusinessSearchSourceImpl(FindBusinessView paramFindBusinessView)
    {
        this.view = paramFindBusinessView;
    }

    public SearchRequest2 getSearchQuery()
    {
        SearchRequest2 localSearchRequest2 = new SearchRequest2();
        // In location mode 2 the search uses the coordinates of the chosen place and turns current
        // location off. Every other mode keeps the mode and searches around the current location.
        if (this.view.locWizardButton.getStatus() == 2)
        {
            localSearchRequest2.setType(2);
            // This step assumes a place with a location is set whenever the mode is 2.
            Location localLocation = this.view.locWizardButton.getPlace().getLocation();
            localSearchRequest2.setLatitude(localLocation.getLatitude());
            localSearchRequest2.setLongitude(localLocation.getLongitude());
            localSearchRequest2.setUseCurrentGps(false);
        }
        else
        {
            localSearchRequest2.setType(this.view.locWizardButton.getStatus());
            localSearchRequest2.setUseCurrentGps(true);
        }
        localSearchRequest2.setKeyWord(this.view.searchBox.getKeyword());
        return localSearchRequest2;
    }

    /**
     * Clears the flag that lets SearchQueryTask search by the selected category.
     */
    public void reset()
    {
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
