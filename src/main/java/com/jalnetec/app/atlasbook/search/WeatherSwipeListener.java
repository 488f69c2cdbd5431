/*
 * Turns horizontal swipes on a view into page changes of a WeatherDetailActivity. It keeps the
 * swipe state in the WeatherForecastMainView's touchY and scrollEnabled fields. At most one page
 * change happens per gesture, because scrollEnabled is set after a change and cleared on release.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.MotionEvent;
import android.view.View;

class WeatherSwipeListener implements View.OnTouchListener {

    final WeatherForecastMainView view;

    final WeatherDetailActivity activity;

    WeatherSwipeListener(final WeatherForecastMainView view, final WeatherDetailActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // touchY holds the X coordinate of the press. Returning false leaves the down
                // event to the view's other handling.
                view.touchY = event.getX();
                return false;

            case MotionEvent.ACTION_UP:
                view.scrollEnabled = false;
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!view.scrollEnabled) {

                    // A move of more than 50 pixels either way from the press counts as a swipe.
                    // For example, pressing at 100 and moving to 160 shows the previous page,
                    // while moving to 40 shows the next page.
                    if (event.getX() - view.touchY > 50) {
                        // swipe to the right
                        activity.showPreviousPage();
                        view.scrollEnabled = true;
                        return true;
                    } else if (event.getX() - view.touchY < -50) {
                        activity.showNextPage();
                        view.scrollEnabled = true;
                        return true;
                    }

                }
                break;
        }

        return false;
    }

}
