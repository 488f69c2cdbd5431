/*
 * Restarts a business list's search at page 1: it clears pending, switches to the alternate
 * controller, and dispatches 8055 with the list's spelling suggestion, with altController as the
 * callback.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.atlasbook.core.UiEngine;

class MoreResultsClickListener implements View.OnClickListener {

    final AbsBusinessResultList list;

    MoreResultsClickListener(AbsBusinessResultList l) {
        this.list = l;
    }

    @Override
    public void onClick(View v) {
        list.pending = false;
        list.currentPage = 1;
        list.useAltController = true;
        UiEngine.getInstance().dispatch(8055, new Object[]{ list.spellingSuggestion}, list.altController);
    }
}
