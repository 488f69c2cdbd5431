/*
 * Runnable that makes the WeatherBaseActivity show dialog id 3927450 when run.
 */
package com.jalnetec.app.atlasbook.search;

class WeatherProgressRunnable
        implements Runnable
{
    final WeatherBaseActivity activity;

    WeatherProgressRunnable(WeatherBaseActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.showDialog(3927450);
    }
}
