/*
 * Runnable that makes the FindAddressView it holds show the dialog with id 3927450 when run.
 */
package com.jalnetec.app.atlasbook.search;

class AddressProgressRunnable
        implements Runnable
{
    final FindAddressView view;

    AddressProgressRunnable(FindAddressView view)
    {
        this.view = view;
    }

    public void run()
    {
        this.view.showDialog(3927450);
    }
}
