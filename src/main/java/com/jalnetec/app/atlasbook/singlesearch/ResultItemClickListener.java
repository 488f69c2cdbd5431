/*
 * Handles a tap on a result row by the item's kind, after hiding the spinner. Kinds 1 and 2 go to
 * applyMapCenter, kind 3 to geocodeSuggestion, and any other kind to onSuggestionSelected.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.util.StringUtil;

class ResultItemClickListener implements AdapterView.OnItemClickListener {

    final SingleSearchActivity owner;
    ResultItemClickListener(SingleSearchActivity anOwner) {
        owner = anOwner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        SearchItem suggestion = owner.suggestionAdapter.getItem(pos);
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
                // useSuggestionText is switched on only when the keyword is empty; a value that is
                // already true is never reset here.
                if (StringUtil.stringEmpty(owner.getSearchKeyword())) {
                    owner.useSuggestionText = true;
                }
                owner.onSuggestionSelected(suggestion);
                break;
        }
    }

}
