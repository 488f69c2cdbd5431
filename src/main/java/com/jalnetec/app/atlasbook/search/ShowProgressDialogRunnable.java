/*
 * Runnable that makes the FindBusinessView show dialog id 3927450 when run.
 */
package com.jalnetec.app.atlasbook.search;

class ShowProgressDialogRunnable
        implements Runnable
{
    final FindBusinessView view;

    ShowProgressDialogRunnable(FindBusinessView view)
    {
        this.view = view;
    }

    public void run()
    {
        this.view.showDialog(3927450);
    }
}
