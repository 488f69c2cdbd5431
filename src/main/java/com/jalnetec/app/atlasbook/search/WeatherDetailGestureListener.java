/*
 * Turns horizontal flings on WeatherDetailActivity into page changes, while both tap callbacks
 * keep the default behavior.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalnetec.app.util.Utilities;

class WeatherDetailGestureListener
  extends GestureDetector.SimpleOnGestureListener
{
  final WeatherDetailActivity activity;
  
  WeatherDetailGestureListener(WeatherDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean onDown(MotionEvent event)
  {
    // Returning true here is what lets GestureDetector go on delivering the rest of the gesture,
    // including onFling.
    return true;
  }
  
  @Override
  public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY)
  {
    boolean handled = true;
    // minimum horizontal swipe distance
    int minDistance = Utilities.dpToPx(this.activity, 50);
    // A swipe to the right of more than 50 dp calls showPreviousPage, and a swipe to the left calls
    // showNextPage.
    if (end.getX() - start.getX() > minDistance)
    {
      this.activity.showPreviousPage();
    }
    else if (end.getX() - start.getX() < -minDistance)
    {
      this.activity.showNextPage();
    }
    else
    {
      // A horizontal move no longer than the minimum either way is reported as unhandled, whatever
      // the vertical movement.
      handled = false;
    }
    return handled;
  }
  
  @Override
  public boolean onSingleTapConfirmed(MotionEvent event)
  {
    return super.onSingleTapConfirmed(event);
  }
  
  @Override
  public boolean onSingleTapUp(MotionEvent event)
  {
    return super.onSingleTapUp(event);
  }
}
