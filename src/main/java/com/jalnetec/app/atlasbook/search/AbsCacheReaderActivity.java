/*
 * Base for screens that show pages of a cached search result set identified by an integer
 * cacheKey. onCreate reads the key from the KEY_OF_CACHE intent extra, it is saved and restored
 * through the instance-state Bundle, and each use fetches the SearchResultPager from the engine's
 * cache again. handleCacheResult, onRestoreInstanceState and onResume each check that the cache
 * holds results, set currentPage from index 4 of the adjusted page bounds, and call the subclass's
 * showResults. Otherwise they show a no-results alert or finish the activity.
 */
package com.jalnetec.app.atlasbook.search;

import android.os.Bundle;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

public abstract class AbsCacheReaderActivity extends BaseActivity{
    
    /**
     * Starts at 1 and is overwritten from the adjusted page bounds whenever results are shown.
     */
    protected int currentPage = 1;    
    /**
     * Set to -1 when the intent has no KEY_OF_CACHE; a negative key makes onRestoreInstanceState
     * finish the activity.
     */
    protected int cacheKey;
    protected int highlightedPosition;            
    protected boolean pending;
    protected boolean fromMap;
    
    protected void setCachePosition(int cacheKey, int currentPosition) {
        // save the highlight and page
        UiEngine.initialize(this).getGaHelper()
                .updateEntryCount(cacheKey, currentPosition);        
    }    
    
    // show the result list
    protected abstract void showResults(SearchResultPager cache);
    
    protected void handleCacheResult(CacheHandle result) {
        // Uses the key carried by the result, not the cacheKey field, and leaves the field
        // unchanged.
        int cacheKey = result.getCacheKey();
        
        // -999 marks a request without results
        if (cacheKey == -999) {
            showNoResults();
        } else {

            SearchResultPager cache = UiEngine.initialize(this).getGaHelper()
                    .getEntry(cacheKey);

            // A null cache, a null result list and an empty list all count as no results.
            if (!(cache != null && cache.getResultCache() != null && cache
                            .getResultCache().size() > 0)) {
                showNoResults();
            } else {
                // getPageBoundsAdjusted returns page bounds; index 4 holds the current page number.
                int adjustPageBounds[] = cache.getPageBoundsAdjusted();        
                currentPage = adjustPageBounds[4];
                showResults(cache);
            }            
        }
    }    
    
    protected abstract void onFetchStatus(boolean isFetched);
    
    protected void showNoResults() {
        UiUtilities.showAlertDialog(this, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
    }    
    
    protected abstract void requestMoreResults();
    
    protected SearchResultPager getCache() {
        return UiEngine.initialize(this).getGaHelper()
                .getEntry(cacheKey);
    }

    /**
     * The page is loaded only when the cache already has page metadata, posted to the UI thread
     * through CacheReaderLoadRunnable. Either way onFetchStatus receives the outcome and the same
     * flag is returned. getCache() must be non-null here.
     */
    protected boolean showNext() {
        Logger.debug(this, "show next");
        boolean isFetched = false;
        final SearchResultPager cache = getCache();
        if (cache.hasPageMetadata()) {
            Logger.debug(this, "cache.isFetched() == true");
            isFetched = true;            
            runOnUiThread(new CacheReaderLoadRunnable(this, cache));
        }
        Logger.debug(this, "showNext: isFetched =" + isFetched);
        onFetchStatus(isFetched);
        return isFetched;
    }    
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cacheKey = getIntent().getIntExtra("KEY_OF_CACHE", -1);
        Logger.info(this, "Get key " + cacheKey);
        fromMap = getIntent().getBooleanExtra("from_map", false);
    }
    
    protected void onPause() {
        super.onPause();
        if (getCache() != null) {
            Logger.debug(this, "Save key " + cacheKey
                    + " highlight " + getCache().getCurrentPosition());
        }       
    }
          
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // A saved key takes priority over the intent's key; if none was saved, the current field
        // value is kept.
        cacheKey = outState.getInt("KEY_OF_CACHE", cacheKey);
        Logger.info(this, "Restore key " + cacheKey);
        
        if ( cacheKey >= 0) {            
            // get the cache
            SearchResultPager cache = getCache();
            if ( cache == null || cache.getResultCache() == null || cache.getResultCache().size() == 0) {
                finish();
                Logger.info(this, "No cache for key " + cacheKey
                        + ", finish.");
            } else {
                int adjustPageBounds[] = cache.getPageBoundsAdjusted();
                currentPage = adjustPageBounds[4];
                
                showResults(cache);
            }
        } else {
            finish();
        }
    }          
        
    protected void onResume() {
        super.onResume();
        // get the cache
        SearchResultPager cache = getCache();
        // The screen stays if the cache has results, or has none but carries a non-empty spelling
        // suggestion; otherwise it finishes.
        if ( cache != null && (cache.getResultCache() != null && cache.getResultCache()
                .size() != 0 || (cache.getSearchInformation()!=null && cache.getSearchInformation().getSpellingSuggesion()!=null && cache.getSearchInformation().getSpellingSuggesion().getSuggestionName().length()!=0)) ) {
            // Resets the position to 0 when no adjusted page bounds exist, before index 4 is read
            // on the next line.
            if (cache.getPageBoundsAdjusted() == null) {
                cache.setCurrentPosition(0);
            }
            currentPage = cache.getPageBoundsAdjusted()[4];
            // The highlight is the start of the page that holds the saved current position.
            highlightedPosition = cache.toPageStart(cache.getCurrentPosition());
            showResults(cache);
        } else {
            finish();
            Logger.info(this, "No cache for key when resume "
                    + cacheKey + ", finish.");
        }        
    }  
    
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onRestoreInstanceState reads this key back when the activity is recreated.
        outState.putInt("KEY_OF_CACHE", cacheKey);
        if (getCache() != null) {
            Logger.debug(this, "Save key " + cacheKey
                    + " highlight " + getCache().getCurrentPosition());
        }
    }
    
}
