/*
 * On Enter key down, completes the search text and clicks the more button. Key-up is ignored, so
 * each press triggers the search once.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.KeyEvent;
import android.view.View;

import com.alvedor.DROIDRAZR.R;

class FindEventsKeyListener implements View.OnKeyListener
{
    final FindEventsView view;

    FindEventsKeyListener( FindEventsView view )
    {
        this.view = view;
    }

    @Override
    public boolean onKey( View v, int keyCode, KeyEvent event )
    {
        if( keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN )
        {
            view.searchText.performCompletion();
            view.findViewById( R.id.fb_text_more ).performClick();
        }
        // Always false, so the key event continues to the view's own handling even after the
        // search is triggered.
        return false;
    }
}
