package com.jalnetec.app.atlasbook.singlesearch;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Suggestion Filter of the suggestion adapter.
 */
class SuggestionFilter extends Filter {

    final SearchResultAdapter owner;

    SuggestionFilter(SearchResultAdapter anOwner) {
        owner = anOwner;
    }

    /**
     * Filters the suggestion.
     */
    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        // Every run returns a full copy of the activity's current suggestions. The prefix is
        // ignored, so nothing is ever filtered out.
        FilterResults results = new FilterResults();

        synchronized (owner.lock) {
            ArrayList values = new ArrayList(owner.activity.suggestions);
            results.values = values;
            results.count = values.size();
        }
        return results;
    }

    /**
     * Notifies the change to update the display.
     */
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // An empty result invalidates the list instead of just notifying a change.
        owner.activity.suggestions = (List) results.values;
        if (results.count > 0) {
            owner.notifyDataSetChanged();
        } else {
            owner.notifyDataSetInvalidated();
        }
    }

}
