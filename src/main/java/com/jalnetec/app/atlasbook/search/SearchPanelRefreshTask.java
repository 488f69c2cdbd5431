/*
 * Runnable that, through the panel's activity, disables the action button and then refreshes the
 * activity.
 */
package com.jalnetec.app.atlasbook.search;

class SearchPanelRefreshTask implements Runnable
{
    final FavoriteSaveClickListener panel;

    SearchPanelRefreshTask(FavoriteSaveClickListener i_panel)
    {
        panel = i_panel;
    }

    public void run()
    {
        panel.activity.actionButton.setEnabled(false);
        panel.activity.refresh();
    }

}
