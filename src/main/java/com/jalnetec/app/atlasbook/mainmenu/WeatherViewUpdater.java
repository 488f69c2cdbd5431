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

/**
 * Builds the local weather page from a cached search result and swaps it into the carousel flipper
 * under the given key.
 */
class WeatherViewUpdater
  implements Runnable
{
  final MainViewCarousel carousel;
  final Object cache;
  final String key;

  WeatherViewUpdater(MainViewCarousel paramMainViewCarousel, Object paramObject, String paramString)
  {
    this.carousel = paramMainViewCarousel;
    this.cache = paramObject;
    this.key = paramString;
  }

  @Override
  public void run()
  {
    // On every early exit the page for this key is still removed from the flipper, so a missing
    // forecast leaves no stale weather page behind.
    if (this.cache == null)
    {
      DebugLog.error(this, "cache for weather is null");
      this.carousel.removeCarouselViews(this.key, this.carousel.flipper);
      return;
    }
    // Assumes the cache is a SearchResultPager with at least one result and that the first result
    // is a WeatherSearchInformation; anything else throws here.
    WeatherPOI localWeatherPOI = ((WeatherSearchInformation)((SearchResultPager)this.cache).getResultCache().get(0)).getWeatherPOI();
    if (localWeatherPOI == null)
    {
      this.carousel.removeCarouselViews(this.key, this.carousel.flipper);
      return;
    }
    WeatherPlace localWeatherPlace = localWeatherPOI.getWeatherPlace();
    if (localWeatherPlace == null)
    {
      this.carousel.removeCarouselViews(this.key, this.carousel.flipper);
      return;
    }
    WeatherCondition localWeatherCondition = localWeatherPlace.getWeatherCondition();
    if (localWeatherCondition == null)
    {
      this.carousel.removeCarouselViews(this.key, this.carousel.flipper);
      return;
    }
    View localView = this.carousel.inflater.inflate(R.layout.mainview_weather_layout, null);
    // The tag is an Object array whose first element is the key; StaleTagRemover reads element 0
    // to decide whether the page is stale.
    localView.setTag(new Object[] { this.key });
    ((TextView)localView.findViewById(R.id.mainview_weather_title)).setText(this.carousel.activity.getText(R.string.IDS_LOCAL_WEATHER));
    TextView localTextView1 = (TextView)localView.findViewById(R.id.mainview_weather_temperature_now);
    TextView localTextView2 = (TextView)localView.findViewById(R.id.temperature_hi);
    TextView localTextView3 = (TextView)localView.findViewById(R.id.temperature_low);
    ImageView localImageView = (ImageView)localView.findViewById(R.id.weather_today_image);
    // "--" is shown when a temperature cannot be formatted.
    localTextView1.setText(Utilities.formatTemperatureDegrees(localWeatherCondition.temperature, this.carousel.activity, "--"));
    String str2 = Utilities.formatTemperatureAt(localWeatherCondition.maxTempIn24Hours, this.carousel.activity, "--");
    String str3 = Utilities.formatTemperatureAt(localWeatherCondition.minTempIn24Hours, this.carousel.activity, "--");
    // The padding spaces keep the high and low values apart when the two views sit side by side.
    localTextView2.setText(" " + str2 + " ");
    localTextView3.setText(" " + str3);
    WindowManager localWindowManager = (WindowManager)this.carousel.activity.getSystemService("window");
    // The forecast row is only filled in portrait orientation
    if (localWindowManager.getDefaultDisplay().getHeight() > localWindowManager.getDefaultDisplay().getWidth())
    {
      ArrayList localArrayList = this.carousel.buildWeatherRows(localWeatherPlace);
      LinearLayout localLinearLayout = (LinearLayout)localView.findViewById(R.id.mainview_weather_broadcast);
      int j = localLinearLayout.getChildCount();
      // The row is filled only when there are at least as many strings as child views; with fewer,
      // every child keeps its layout text rather than part of the row being filled.
      if (localArrayList.size() >= j)
      {
        for (int i = 0; i < j; i++)
        {
          ((TextView)localLinearLayout.getChildAt(i)).setText((String)localArrayList.get(i) + " ");
        }
      }
    }
    int k = this.carousel.currentHour(localWeatherCondition);
    String str4 = String.valueOf(localWeatherCondition.conditionCode);
    // The icon is looked up by the condition code with a "_big" suffix; when no bitmap comes back,
    // the image view keeps its layout default.
    Bitmap localBitmap = this.carousel.loadWeatherIcon(str4, "_big", k);
    if (localBitmap != null)
      localImageView.setImageBitmap(localBitmap);
    // The old page for this key is removed before the new one is added, so the flipper never holds
    // two pages with the same key.
    this.carousel.removeCarouselViews(this.key, this.carousel.flipper);
    this.carousel.addCarouselView(this.key, localView);
  }
}
