/*
 * Maps a list of per-day forecast maps to weather_detail_item rows for WeatherResultActivity. Each
 * item must be a HashMap with string values under condition_code, daf_of_week, high_degree and
 * low_degree. The day icon comes from the activity's loadIcon, and Utilities formats the
 * temperatures.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

import java.util.HashMap;
import java.util.List;

class WeatherForecastAdapter
  extends BaseAdapter
{
  final WeatherResultActivity activity;
  /**
   * Kept by reference, so getCount and getItem always read the current list contents.
   */
  private List items;
  private Context context;
  
  public WeatherForecastAdapter(WeatherResultActivity activity, Context context, List items)
  {
    this.activity = activity;
    this.items = items;
    this.context = context;
  }
  
  @Override
  public int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return this.items.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    // The position serves as the id, so ids follow row order rather than the items.
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View itemView = convertView;
    // A recycled row is reused, and a new one is inflated only when convertView is null.
    if (itemView == null) {
      itemView = LayoutInflater.from(this.context).inflate(R.layout.weather_detail_item, null);
    }
    ImageView weatherImage = (ImageView)itemView.findViewById(R.id.weather_view);
    TextView dayText = (TextView)itemView.findViewById(R.id.weekend_text);
    TextView highText = (TextView)itemView.findViewById(R.id.high_degree);
    TextView lowText = (TextView)itemView.findViewById(R.id.low_degree);
    HashMap forecast = (HashMap)this.items.get(position);
    Bitmap icon = this.activity.loadIcon((String)forecast.get("condition_code"), "day_icon");
    // A null icon leaves whatever image the row already shows.
    if (icon != null) {
      weatherImage.setImageBitmap(icon);
    }
    dayText.setText((CharSequence)forecast.get("daf_of_week"));
    // Float.parseFloat throws on a missing or non-numeric value, so both degree keys must hold
    // numeric strings; "--" is passed to formatTemperatureDegrees as its last argument.
    String highTemperature = Utilities.formatTemperatureDegrees(Float.parseFloat((String)forecast.get("high_degree")), this.context, "--");
    String lowTemperature = Utilities.formatTemperatureDegrees(Float.parseFloat((String)forecast.get("low_degree")), this.context, "--");
    highText.setText(highTemperature);
    lowText.setText(lowTemperature);
    return itemView;
  }
}
