/*
 * Adapter that shows the activity's suggestions list directly rather than its own backing array.
 * Each row view is built by the activity and gets the activity's touch listener. Filtering is
 * delegated to a new SuggestionFilter built on this adapter.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.alvedor.DROIDRAZR.R;

class SearchResultAdapter extends ArrayAdapter {
    final SingleSearchActivity activity;
    // The lock SuggestionFilter copies the suggestions under.
    final Object lock = new Object();

    public SearchResultAdapter(SingleSearchActivity activity) {
        super(activity.getApplicationContext(), R.layout.search_res_item);
        this.activity = activity;
    }

    public SearchResultAdapter(SingleSearchActivity activity, int id) {
        super(activity.getApplicationContext(), id);
        this.activity = activity;
    }

    @Override
    public SearchItem getItem(int index) {
        // Count and items come from activity.suggestions, so changes to that list appear here
        // without any adapter add calls.
        return (SearchItem) this.activity.suggestions.get(index);
    }

    @Override
    public int getCount() {
        return this.activity.suggestions.size();
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View v, ViewGroup p) {
        SearchItem item = (SearchItem) this.activity.suggestions.get(i);
        View result = this.activity.bindSuggestionView(i, v, item);
        // The touch listener is set again on every bind, including on recycled views.
        result.setOnTouchListener(this.activity.touchListener);
        return result;
    }

    @Override
    public Filter getFilter() {
        // A new SuggestionFilter is created on each call, not cached.
        return new SuggestionFilter(this);
    }
}
