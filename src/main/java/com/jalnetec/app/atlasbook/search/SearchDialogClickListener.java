/*
 * Dialog click listener bound to a SearchRequestHandler; its onClick does nothing, so a click here
 * has no effect.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class SearchDialogClickListener implements DialogInterface.OnClickListener {

    final SearchRequestHandler owner;

    SearchDialogClickListener(SearchRequestHandler st) {
        owner = st;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
