/*
 * Re-attaches the activity's suggestion adapter and refreshes it, with the work chosen by the
 * current screen orientation.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.content.res.Configuration;

import com.jalnetec.app.util.log.Logger;

class OrientationRefreshRunnable implements Runnable {

    final SingleSearchActivity owner;

    OrientationRefreshRunnable(SingleSearchActivity anOwner) {
        owner = anOwner;
    }

    @Override
    public void run() {
        if (owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, nothing is done while there is no adapter.
            if (owner.suggestionAdapter != null) {
                Logger.info(this, " ==== portrait orientation: notifyDataSetChanged ==== ");
                owner.suggestionList.setAdapter(owner.suggestionAdapter);
                owner.suggestionAdapter.notifyDataSetChanged();
            }
        } else {
            // In landscape, the adapter goes to both the list and the search box. The refresh is
            // wrapped so that a failure is only logged and the sizing below still runs.
            owner.suggestionList.setAdapter(owner.suggestionAdapter);
            owner.searchBox.setAdapter(owner.suggestionAdapter);
            Logger.info(this, " ==== landscape orientation: notifyDataSetChanged ==== ");
            try {
                owner.suggestionAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                Logger.logException(e);
            }
            // Zero height and width give the search box's own drop-down no size, so the list is
            // where suggestions appear.
            owner.searchBox.setDropDownHeight(0);
            owner.searchBox.setDropDownWidth(0);
        }
    }

}
