/*
 * Only kind 9 history items react to a long press. Their keyword, followed by " at " and the
 * detail when the detail is not empty, goes into the search box, and the soft keyboard is shown.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.view.View;
import android.widget.AdapterView;

class HistoryLongClickListener implements AdapterView.OnItemLongClickListener {

    final SingleSearchActivity owner;

    HistoryLongClickListener(SingleSearchActivity anOwner) {
        owner = anOwner;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
        boolean retVal = false;
        SearchItem suggestion = owner.suggestionAdapter.getItem(pos);
        switch (suggestion.getKind()) {
            case 9:
                String keyword = suggestion.getKeyword();
                StringBuffer contect = new StringBuffer();
                contect.append(keyword);
                // Example: keyword "cafe" with detail "Main St" gives "cafe at Main St", while an
                // empty detail gives just "cafe".
                if (!suggestion.getDetail().equals("")) {
                    contect.append(" at ").append(suggestion.getDetail());
                }
                owner.setSearchText(contect);
                owner.inputMethodManager.showSoftInput(owner.searchBox, 0);
                // True consumes the long press; every other kind returns false and leaves the
                // press to the list.
                retVal = true;
                break;

        }
        return retVal;
    }

}
