/*
 * Rebuilds the carousel's weather page for one key from a cached search result. It walks from the
 * first result's weather POI down to the current condition, and if the cache or any step is null
 * it removes the key's pages and stops. Otherwise it inflates a page and fills in the current,
 * high and low temperatures, the forecast row in portrait, and a condition icon. The new page then
 * replaces the key's pages.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.WeatherCondition;
import com.jalnetec.nb.data.WeatherPOI;
import com.jalnetec.nb.data.WeatherPlace;
import com.jalnetec.nb.search.weather.WeatherSearchInformation;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;

class WeatherViewUpdater
  implements Runnable
{
  final MainViewCarousel carousel;
  final Object cache;
  final String key;

  WeatherViewUpdater(MainViewCarousel carousel, Object cache, String key)
  {
    this.carousel = carousel;
    this.cache = cache;
    this.key = key;
  }

  @Override
  public void run()
  {
    if (this.cache == null)
    {
      DebugLog.error(this, "cache for weather is null");
      this.carousel.removeCarouselViews(this.key, this.carousel.flipper);
      return;
    }
    // The cache must be a SearchResultPager whose result cache holds at least one entry, and the
    // first entry must be a WeatherSearchInformation.
    WeatherPOI weatherPoi = ((WeatherSearchInformation)((SearchResultPager)this.cache).getResultCache().get(0)).getWeatherPOI();
    if (weatherPoi == null)
    {
      this.carousel.removeCarouselViews(this.key, this.carousel.flipper);
      return;
    }
    WeatherPlace weatherPlace = weatherPoi.getWeatherPlace();
    if (weatherPlace == null)
    {
      this.carousel.removeCarouselViews(this.key, this.carousel.flipper);
      return;
    }
    WeatherCondition condition = weatherPlace.getWeatherCondition();
    if (condition == null)
    {
      this.carousel.removeCarouselViews(this.key, this.carousel.flipper);
      return;
    }
    View page = this.carousel.inflater.inflate(R.layout.mainview_weather_layout, null);
    page.setTag(new Object[] { this.key });
    ((TextView)page.findViewById(R.id.mainview_weather_title)).setText(this.carousel.activity.getText(R.string.IDS_LOCAL_WEATHER));
    TextView nowView = (TextView)page.findViewById(R.id.mainview_weather_temperature_now);
    TextView highView = (TextView)page.findViewById(R.id.temperature_hi);
    TextView lowView = (TextView)page.findViewById(R.id.temperature_low);
    ImageView iconView = (ImageView)page.findViewById(R.id.weather_today_image);
    // Each temperature is formatted with "--" as the third argument. The high gets a space on both
    // sides, and the low a leading space.
    nowView.setText(Utilities.formatTemperatureDegrees(condition.temperature, this.carousel.activity, "--"));
    String high = Utilities.formatTemperatureAt(condition.maxTempIn24Hours, this.carousel.activity, "--");
    String low = Utilities.formatTemperatureAt(condition.minTempIn24Hours, this.carousel.activity, "--");
    highView.setText(" " + high + " ");
    lowView.setText(" " + low);
    WindowManager windowManager = (WindowManager)this.carousel.activity.getSystemService("window");
    // The forecast row is only filled in portrait orientation
    if (windowManager.getDefaultDisplay().getHeight() > windowManager.getDefaultDisplay().getWidth())
    {
      ArrayList rows = this.carousel.buildWeatherRows(weatherPlace);
      LinearLayout forecastRow = (LinearLayout)page.findViewById(R.id.mainview_weather_broadcast);
      int j = forecastRow.getChildCount();
      // Rows are used only when there are at least as many rows as child views. For example, 4
      // child views with 5 rows fill all 4, while 3 rows fill none.
      if (rows.size() >= j)
      {
        for (int i = 0; i < j; i++)
        {
          ((TextView)forecastRow.getChildAt(i)).setText((String)rows.get(i) + " ");
        }
      }
    }
    int hour = this.carousel.currentHour(condition);
    String conditionCode = String.valueOf(condition.conditionCode);
    // The icon is looked up by the condition code as text, the "_big" suffix and the hour from
    // currentHour. A null bitmap leaves the layout's image in place.
    Bitmap icon = this.carousel.loadWeatherIcon(conditionCode, "_big", hour);
    if (icon != null)
      iconView.setImageBitmap(icon);
    // The key's old pages are removed only now, after the new page is complete, and then the new
    // page is added.
    this.carousel.removeCarouselViews(this.key, this.carousel.flipper);
    this.carousel.addCarouselView(this.key, page);
  }
}
