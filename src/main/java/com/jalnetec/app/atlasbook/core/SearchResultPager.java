/*
 * Holds paging state for a search: an ordered list of IndexRange pages, each with a first index, a
 * last index and a skipped count, plus caches of results, page metadata, flags and attributes.
 * setCurrentPosition recomputes pageIndex, and advancePage and retreatPage move it one step. The
 * bounds, relative-position and page-flag methods all read that index. The flag cache is emptied
 * when updateCachedKey sees a different key, or when getFlagCacheFor is asked about an index other
 * than the stored one. A lookup of an absent flag falls back to an app setting.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.SearchParameters;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/** Container for common search state info. */
public class SearchResultPager
{
    private Hashtable resultCache;
    private Hashtable pageMetadata;
    private Hashtable attributes;
    private SearchParameters searchParameters;
    SearchInformation searchInformation;
    private int currentPosition;

    private byte commandType;
    private int pageIndex;

    private boolean lastPageFlag;
    
    private boolean paged = false;
    private Hashtable flagCache = new Hashtable();
    private int cachedKey = -1;
    private int cacheIndex = -1;

    private ArrayList pages = new ArrayList();

    SearchResultPager()
    {
        resultCache = new Hashtable();
    }

    SearchResultPager(Hashtable resultCache)
    {
        this.resultCache = resultCache;
    }

    /**
     * Counts pages until one contains currentPosition: with pages 0-9 and 10-19 and position 12,
     * the first range misses, pageIndex becomes 1 and the loop stops. A single page always gives
     * 0, and a position in no page leaves pageIndex equal to pages.size(), which getPageBounds
     * reports as invalid.
     */
    private void updatePageIndex()
    {
        pageIndex = 0;
        if(pages.size() == 1)
            return;
        
        for(Iterator i = pages.iterator(); i.hasNext();)
        {
            IndexRange range = (IndexRange) i.next();
            if(currentPosition < range.firstIndex || currentPosition > range.lastIndex) // index mismatch
            {
                ++pageIndex;
                continue;
            }
            
            // found page containing currentPosition
            break;
        }
    }

    public int toPageRelative(int position)
    {
        // Subtracts the skipped counts of all earlier pages, then the current page's own count
        // once position is past its first index. With pages 0-9 skipping 2 and 10-19 skipping 1,
        // pageIndex 1 and position 15, the result is 15-2-1 = 12.
        int pos = position;
        IndexRange range;
        for(int i = 0; i < pageIndex; ++i) 
        {
            range = (IndexRange) pages.get(i);
            pos -= range.skipped;
        }

        range = (IndexRange) pages.get(pageIndex);
        if(range.skipped > 0 && position > range.firstIndex)
            pos -= range.skipped;
        return pos;
    }

    public Object getAttribute(String key)
    {
        return attributes == null ? null : attributes.get(key); 
    }

    public Hashtable getResultCache()
    {
        return resultCache;
    }

    public void setCommandType(byte commandType)
    {
        this.commandType = commandType;
    }

    /**
     * Pages are appended in call order, and that order is what pageIndex counts through.
     */
    void addPage(int i, int j) 
    {
        IndexRange range = new IndexRange(this);
        range.firstIndex = i;
        range.lastIndex = j;
        pages.add(range);
    }

    void addPageWithOffset(int i, int j, int k) 
    {
        IndexRange range = new IndexRange(this);
        range.firstIndex = i;
        range.lastIndex = j;
        range.skipped = k;
        pages.add(range);
    }

    public void putFlag(int flag, Boolean enabled)
    {
        // Flags are keyed by boxed Integer, matching the lookups in isFlagEnabled.
        flagCache.put(new Integer(flag), enabled);
    }

    public void setSearchInformation(SearchInformation searchInformation)
    {
        this.searchInformation = searchInformation;
    }

    public void setSearchParameters(SearchParameters searchParameters)
    {
        this.searchParameters = searchParameters;
    }

    public void setAttribute(String key, Object attr)
    {
        if (attributes == null)
            attributes = new Hashtable();
        attributes.put(key, attr);
    }

    public void setFlagCache(Hashtable flagCache)
    {
        this.flagCache = flagCache;
    }

    public void setFlagCacheAt(Hashtable flagCache, int cacheIndex)
    {
        this.flagCache = flagCache;
        this.cacheIndex = cacheIndex;
    }

    public void setPaged(boolean paged)
    {
        this.paged = paged;
    }

    public boolean isFlagEnabled(int flag, Context context)
    {
        // A flag that was never stored falls back to AppSettings.isRouteTypeSet(); a stored
        // Boolean is returned as it is.
        return(!flagCache.containsKey(new Integer(flag)) ? 
                AppSettings.getInstance(context).isRouteTypeSet() /* default */ : ((Boolean)(flagCache.get(new Integer(flag)))).booleanValue());
    }

    public int getTotalCount()
    {
        int total = 0;
        for(Iterator i = pages.iterator(); i.hasNext();)
            total += ((IndexRange) i.next()).count();
        return total;
    }

    public void setLastPage(boolean isLastPage)
    {
        lastPageFlag = isLastPage;
    }

    public int toPageStart(int position)
    {
        IndexRange range = (IndexRange) pages.get(pageIndex);
        // Gives the offset from the current page's first index, reporting 0 for any offset inside
        // the skipped prefix. With first index 10 and skipped 3, position 12 gives 0 and position
        // 14 gives 4.
        int pos = position - range.firstIndex;
        return pos < range.skipped ? 0 : pos;
    }

    public void setResultCache(Hashtable resultCache)
    {
        this.resultCache = resultCache;
    }

    public int getCurrentPosition()
    {
        return currentPosition;
    }

    public void setCurrentPosition(int position)
    {
        this.currentPosition = position;
        updatePageIndex();
    }

    public void setPageMetadata(Hashtable pageMetadata)
    {
        this.pageMetadata = pageMetadata;
    }

    public int getCachedKey()
    {
        return cachedKey;
    }

    public void updateCachedKey(int cachedKey)
    {
        // Unlike setCachedKey, a change of key empties the flag cache first; repeating the same
        // key keeps the flags.
        if (this.cachedKey != cachedKey)
            this.flagCache.clear();
        this.cachedKey = cachedKey;
    }

    public void clearFlags()
    {
        flagCache.clear();    
    }

    public void setCachedKey(int key)
    {
        this.cachedKey = key;
    }

    public Hashtable getFlagCache()
    {
        return flagCache;
    }

    public Hashtable getFlagCacheFor(int cacheIndex)
    {
        // Clears the flags whenever the index differs from the one stored by setFlagCacheAt; the
        // stored index itself is not changed here.
        if (cacheIndex != this.cacheIndex)
            flagCache.clear();
        return flagCache;
    }

    public Object getResultAt(int idx)
    {
        // Results are keyed by boxed Integer; null is returned both for a missing entry and for a
        // null cache.
        return (resultCache != null ? resultCache.get(new Integer(idx)) : null);    
    }

    public boolean isPaged()
    {
        return paged;
    }

    public boolean isLastPage()
    {
        return lastPageFlag;
    }

    public Hashtable getCacheFor(int commandId)
    {
        // Command id 1 selects the result cache; any other id selects the page metadata, which is
        // created empty on first use.
        return(commandId == 1 ? getResultCache() : getPageMetadata());
    }

    public int[] getPageBoundsAdjusted()
    {
        // Shifts every index in the bounds up by one but leaves the page size in slot 2 unchanged:
        // {10,19,10,0,9} becomes {11,20,10,1,10}. A null from getPageBounds is passed straight
        // through.
        int[] pageBounds = getPageBounds();
        if (pageBounds != null)
        {
            ++pageBounds[0];
            ++pageBounds[1];
            ++pageBounds[3];
            ++pageBounds[4];
        }
        return pageBounds;
    }
    
    /** Returns the bounds of the current page, or null if the page index is invalid. */
    public int[] getPageBounds()
    {
        int[] bounds = null;
        if(pageIndex >= pages.size())
            Logger.error(this, "Invalid pageIndex:" + pageIndex);
        else
        {
            int start = ((IndexRange) pages.get(pageIndex)).firstIndex;
            int end = ((IndexRange) pages.get(pageIndex)).lastIndex;
            int pSize = end - start + 1;
            // Slots 3 and 4 number the page's entries across all pages by summing count() over
            // every earlier page.
            int firstOnPage = 0;
            for(int i = 0; i < pageIndex; ++i)
                firstOnPage += ((IndexRange) pages.get(i)).count();
            int lastOnPage = firstOnPage + ((IndexRange) pages.get(pageIndex)).count() - 1;

            bounds = new int[]{ start, end, pSize, firstOnPage, lastOnPage };
        }
        return bounds;
    }

    /** Advances to next page and returns its adjusted bounds. */
    public int[] advancePage()
    {
        // At either end the index is left unchanged and an error is logged, but the bounds of the
        // unchanged page are still returned.
        if(pageIndex == pages.size() - 1)
            Logger.error(this, "current is the last page");
        else
            ++pageIndex;
        return getPageBoundsAdjusted();
    }

    /** Retreats to prev page and returns its adjusted bounds. */
    public int[] retreatPage()
    {
        if(pageIndex == 0)
            Logger.error(this, "current is the first page");
        else
            --pageIndex;
        return getPageBoundsAdjusted();
    }

    /** Returns true if pager is on last page */
    public boolean isOnLastPage()
    {
        // Reports false whenever paging is off, even while the index sits on the final page.
        return paged && pageIndex == pages.size() - 1;
    }

    public SearchParameters getSearchParameters()
    {
        return searchParameters;
    }

    public SearchInformation getSearchInformation()
    {
        return searchInformation;
    }

    public byte getCommandType()
    {
        return commandType;
    }

    public Hashtable getPageMetadata()
    {
        if (pageMetadata == null)
            pageMetadata = new Hashtable(); 
        return pageMetadata;
    }

    public boolean hasPageMetadata()
    {
        return pageMetadata != null && !pageMetadata.isEmpty();
    }

    public boolean[] getPageFlags()
    {
        // Only the first two slots are set. [0] is true when page metadata exists and the index is
        // on the last page, regardless of paged; [1] comes from isOnLastPage; [2] always stays
        // false.
        boolean[] retVal = new boolean[3];
        if (hasPageMetadata() && pageIndex == pages.size() - 1)
            retVal[0] = true;
        else
            retVal[0] = false;

        retVal[1] = isOnLastPage();
        return retVal;
    }

    public int getResultCount() {
        // -1 distinguishes a missing cache from an empty one, which gives 0.
        return(resultCache != null ? resultCache.size() : -1);
    }

    public int getPageIndex() {
        return pageIndex;
    }


    
}
