/*
 * Click handler that moves WeatherDetailActivity to its next page through showNextPage.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

class NextDayClickListener
  implements View.OnClickListener
{
  final WeatherDetailActivity activity;
  
  NextDayClickListener(WeatherDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.showNextPage();
  }
}
