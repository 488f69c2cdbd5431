/*
 * Acts on a tapped suggestion by its kind, after hiding the spinner. Kinds 1 and 2 go to
 * applyMapCenter, kind 3 to geocodeSuggestion, and others to onSuggestionSelected.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.util.StringUtil;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

    final SingleSearchActivity owner;

    SuggestionItemClickListener(SingleSearchActivity anOwner) {
        owner = anOwner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        // a negative position means the item selected in the search box's drop-down
        int position = pos < 0 ? owner.searchBox.getSelectedPosition() : pos;
        // Example: a position of -1 uses the drop-down's selected position, while a position of 4
        // is used as given.
        SearchItem suggestion = owner.suggestionAdapter.getItem(position);
        owner.hideSpinner();

        switch (suggestion.getKind()) {
            case 1:
            case 2:
                owner.applyMapCenter(suggestion);
                break;
            case 3:
                owner.geocodeSuggestion(suggestion);
                break;
            default:
                if (StringUtil.stringEmpty(owner.getSearchKeyword())) {
                    // Raised only when the keyword is empty, and before the item is handed to
                    // onSuggestionSelected.
                    owner.useSuggestionText = true;
                }
                owner.onSuggestionSelected(suggestion);
                break;
        }
    }

}
