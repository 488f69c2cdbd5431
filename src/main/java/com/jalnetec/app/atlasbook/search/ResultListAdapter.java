/*
 * Base adapter that reads its rows from the owning activity's result cache instead of
 * ArrayAdapter's own array. When the cache is paged, one extra row after the results stands for
 * more results. getItem returns null for that row, and getView then sets pendingShow, calls the
 * footer helper, and returns a disabled footer view tagged SearchCategory.MORE. Subclasses supply
 * the views for real rows through getItemView.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

public abstract class ResultListAdapter extends ArrayAdapter
{
    final AbsResultListActivity resultActivity;

    public ResultListAdapter(final AbsResultListActivity activity, int layoutId)
    {
        super(activity.getApplicationContext(), layoutId);
        resultActivity = activity;
    }

    public ResultListAdapter(final AbsResultListActivity activity) {
        super(activity.getApplicationContext(), R.layout.search_res_item);
        resultActivity = activity;
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * With no cache there are zero rows; a paged cache with 20 results gives 21 rows, the last one
     * being the footer.
     */
    public int getCount()
    {
        if (resultActivity.getCache() == null)
        {
            return 0;
        }
        // one extra row for the "more results" item
        if (resultActivity.getCache().isPaged()) {
            return resultActivity.getCache().getResultCount() + 1;
        } else {
            return resultActivity.getCache().getResultCount();
        }

    }

    public Object getItem(int position)
    {
        if (resultActivity.getCache() != null)
        {
            // Any position at or past the result count, such as 20 when there are 20 results,
            // returns null, and getView and the click listeners treat null as the footer row.
            if (position > resultActivity.getCache().getResultCount() - 1)
            {
                Logger.debug(this, "getItem: Progress: position = " + position);
                return null;
            }
            Logger.debug("AbsCacheReaderActivity", "getItem: Cache: position =" + position);
            return resultActivity.getCache().getResultAt(position);
        }

        return null;
    }

    public long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = null;
        if (getItem(position) == null)
        {
            // The footer branch sets pendingShow and calls the footer helper's onScroll before it
            // builds the footer view for the current pageIndex.
            Logger.debug(this, "Getting more results... at position = " + position);
            resultActivity.pendingShow = true;
            resultActivity.footerHelper.onScroll();
            view = resultActivity.createFooterView(resultActivity.pageIndex);
            // The footer is disabled and tagged with SearchCategory.MORE to set it apart from
            // result rows.
            view.setEnabled(false);
            view.setTag(SearchCategory.MORE);
        }
        else
        {
            view = getItemView(position, convertView, parent);
        }
        return view;
    }
}
