package com.jalnetec.app.atlasbook.search;

import android.view.View;

/**
 * Click handler that shows the previous day by calling showPreviousPage.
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
    this.activity.showPreviousPage();
  }
}
