/*
 * On the keyboard Done action, completes the search text and clicks the more button to start the
 * search, then consumes the event. Other actions return false, so the default handling still runs.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

class FindEventsEditorActionListener implements TextView.OnEditorActionListener
{
    final FindEventsView view;

    FindEventsEditorActionListener( FindEventsView view )
    {
        this.view = view;
    }

    @Override
    public boolean onEditorAction( TextView v, int actionId, KeyEvent event )
    {
        boolean result = false;
        if( actionId == EditorInfo.IME_ACTION_DONE )
        {
            view.searchText.performCompletion();
            view.findViewById( R.id.fb_text_more ).performClick();
            result = true;
        }

        return result;
    }
}
