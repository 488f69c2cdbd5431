/*
 * Maps search states to activity dialogs: states 3927451, 3927452 and 3927453 show dialogs
 * 3927471, 3927472 and 3927473 when they begin, and remove the same dialogs when they end.
 * SingleSearchBox.createDialog builds those dialogs from its active handler. Subclasses supply
 * refresh.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.search.SearchRequestHandler;

/**
 * 
 * Dialog handler for search process.
 */
public abstract class SearchDialogHandler extends SearchRequestHandler {

    protected SearchDialogHandler(BaseActivity context, Handler handler) {
        super(context, handler);
    }

    /**
     * @see com.jalnetec.app.atlasbook.search.SearchRequestHandler#refresh()
     */
    @Override
    public abstract void refresh();

    /**
     * @see com.jalnetec.app.atlasbook.search.SearchRequestHandler#onStateChange(int)
     */
    @Override
    protected void onStateChange(int state) {
        // Any other state is ignored here and in onStateEnd.
        switch (state) {
            case 3927451:
                activity.showDialog(3927471);
                break;
            case 3927452:
                activity.showDialog(3927472);
                break;
            case 3927453:
                activity.showDialog(3927473);
                break;
        }
    }

    /**
     * @see com.jalnetec.app.atlasbook.search.SearchRequestHandler#onStateEnd(int)
     */
    @Override
    protected void onStateEnd(int state) {
        switch (state) {
            case 3927451:
                // removeDialog drops the activity's cached dialog instead of only hiding it, so
                // the next showDialog with that id builds a new one.
                activity.removeDialog(3927471);
                break;
            case 3927452:
                activity.removeDialog(3927472);
                break;
            case 3927453:
                activity.removeDialog(3927473);
        }
    }
}
