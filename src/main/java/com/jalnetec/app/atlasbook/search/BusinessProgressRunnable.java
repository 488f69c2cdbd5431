/*
 * Runnable that makes the BusinessResultList show dialog id 3927450 when run.
 */
package com.jalnetec.app.atlasbook.search;

class BusinessProgressRunnable
        implements Runnable
{
    final BusinessResultList list;

    BusinessProgressRunnable(BusinessResultList list)
    {
        this.list = list;
    }

    public void run()
    {
        this.list.showDialog(3927450);
    }
}
