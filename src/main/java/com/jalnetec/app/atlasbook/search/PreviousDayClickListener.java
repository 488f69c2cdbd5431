package com.jalnetec.app.atlasbook.search;

import android.view.View;

/**
 * Click handler that sends the detail activity back by calling redisplayDialog.
 */
class PreviousDayClickListener
  implements View.OnClickListener
{
  final WeatherDetailActivity activity;
  
  PreviousDayClickListener(WeatherDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.redisplayDialog();
  }
}
