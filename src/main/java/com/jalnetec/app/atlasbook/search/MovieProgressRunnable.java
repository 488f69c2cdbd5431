/*
 * Runnable that makes the MovieResultList show dialog id 3927450 when run.
 */
package com.jalnetec.app.atlasbook.search;

class MovieProgressRunnable
        implements Runnable
{
    final MovieResultList activity;

    MovieProgressRunnable(MovieResultList activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.showDialog(3927450);
    }
}
