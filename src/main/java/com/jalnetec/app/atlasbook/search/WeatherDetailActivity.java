/*
 * Shows one swipeable page per weather row, the current conditions first and then up to six
 * forecast days. onCreate reads the cache key from the intent, and loadFromCache finds the cached
 * search result and fills conditionMap and forecastList through the base class. On any missing
 * link it finishes the activity and leaves forecastList null, so onCreate stops. addForecastPages
 * adds pages to the flipper in list order, so a child index and a forecastList index name the same
 * day. showNextPage and showPreviousPage keep the date text and buttons in step with the shown
 * page.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.mainmenu.CustomViewFlipper;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.WeatherCondition;
import com.jalnetec.nb.data.WeatherPOI;
import com.jalnetec.nb.data.WeatherPlace;
import com.jalnetec.nb.search.weather.WeatherSearchInformation;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WeatherDetailActivity extends WeatherBaseActivity
{

	public static final int MAX_ITEMS = 50;

	private TextView dateText;
	private CustomViewFlipper viewFlipper;
	/**
	 * Page shown on resume, from the WEATHER_INFORMATION extra; it must be a valid forecastList
	 * index.
	 */
	private int weatherInfoIndex;
	private Animation nextInAnimation;
	private Animation nextOutAnimation;
	private Animation previousInAnimation;
	private Animation previousOutAnimation;
	/**
	 * -999 until onCreate reads KEY_OF_CACHE, where a missing extra gives 0.
	 */
	private int cacheKey;
	private ImageButton previousButton;
	private ImageButton nextButton;

	public WeatherDetailActivity()
	{
		cacheKey = -999;
	}

	/**
	 * Row 0 takes its icon from the update hour, so it can show the night icon; other rows always
	 * use day_icon_big. Each row's current_degree, high_degree and low_degree must parse as
	 * floats, and forecast rows carry " -999.0" for the current value. The date becomes
	 * WeatherMainView's day label, which WeatherForecastMainView reads back to title the rain row.
	 */
	private void addForecastPages()
	{
		for (int i = 0; i < forecastList.size(); i++)
		{
			WeatherMainView mainView = new WeatherMainView(this, (String) ((HashMap) forecastList.get(i)).get("date"), Float
					.parseFloat((String) ((HashMap) forecastList.get(i)).get("current_degree")), Float
					.parseFloat((String) ((HashMap) forecastList.get(i)).get("high_degree")), Float
					.parseFloat((String) ((HashMap) forecastList.get(i)).get("low_degree")),
					i == 0 ? loadIconForHour((String) conditionMap.get(keyConditionCode), "_big", (String) conditionMap
							.get(keyUpdateHour)) : loadIcon((String) ((HashMap) forecastList.get(i)).get("condition_code"), "day_icon_big"), (String) ((HashMap) forecastList
							.get(i)).get("condition"), true);

			WeatherForecastMainView forecastMainView = new WeatherForecastMainView(this, mainView, (String) ((HashMap) forecastList.get(i)).get(keySunrise),
					(String) ((HashMap) forecastList.get(i)).get(keySunset), (String) ((HashMap) forecastList.get(i)).get("wind"),
					(String) ((HashMap) forecastList.get(i)).get(keyHumidity), (String) ((HashMap) forecastList.get(i)).get(keyVisibility),
					(String) ((HashMap) forecastList.get(i)).get(keyChanceOfRain), this);

			viewFlipper.addView(forecastMainView, i);
		}
	}

	/**
	 * Only a middle position enables both buttons; position 0 disables previous, and the last
	 * index, forecastList.size()-1 (e.g. 6 of 7 pages), disables next.
	 */
	private void updateNavButtons(int postion)
	{
		final int maxPosition = forecastList.size();
		if (postion == 0)
		{
			previousButton.setEnabled(false);
			previousButton.setClickable(false);
		}
		else if ((postion + 1) == maxPosition)
		{
			nextButton.setEnabled(false);
			nextButton.setClickable(false);
		}
		else
		{
			previousButton.setEnabled(true);
			previousButton.setClickable(true);
			nextButton.setEnabled(true);
			nextButton.setClickable(true);
		}
	}

	private void loadFromCache(int cacheKey)
	{
		// Only the first entry of the cached results is used.
		SearchResultPager searchcache = UiEngine.initialize(this).getGaHelper().getEntry(cacheKey);
		if (searchcache == null || searchcache.getResultCache() == null || searchcache.getResultCache().size() == 0)
		{
			finishWithMissingCache(cacheKey);
			return;
		}
		WeatherSearchInformation information = (WeatherSearchInformation) searchcache.getResultCache().get(0);
		if (information == null)
		{
			finishWithMissingCache(cacheKey);
			return;
		}
		WeatherPOI weatherpoi = information.getWeatherPOI();
		if (weatherpoi == null)
		{
			finishWithMissingCache(cacheKey);
			return;
		}
		WeatherPlace weatherplace = weatherpoi.getWeatherPlace();
		if (weatherplace == null)
		{
			finishWithMissingCache(cacheKey);
			return;
		}
		WeatherCondition weathercondition = weatherplace.getWeatherCondition();
		if (weathercondition == null)
		{
			finishWithMissingCache(cacheKey);
			return;
		}
		else
		{
			// conditionMap must exist before fillCurrentConditions writes to it, and it is added
			// first so page 0 is the current conditions.
			conditionMap = new HashMap();
			fillCurrentConditions(weathercondition);
			locationText = getIntent().getStringExtra("SEARCH_WEATHER_LOCTEXT");
			forecastList = new ArrayList();
			forecastList.add(conditionMap);
			fillForecasts(information.getWeatherPOI().getWeatherPlace());
			return;
		}
	}

	private boolean isAnimationFinished()
	{
		// True when no animation has been set yet, as before the first move, or when both set
		// animations have ended; taps during a slide are ignored.
		return viewFlipper.getInAnimation() == null && viewFlipper.getOutAnimation() == null || viewFlipper.getInAnimation() != null
				&& viewFlipper.getOutAnimation() != null && viewFlipper.getInAnimation().hasEnded() && viewFlipper.getOutAnimation().hasEnded();
	}

	private void finishWithMissingCache(int cacheKey)
	{
		// finish() does not stop onCreate, so onCreate checks forecastList before it calls
		// addForecastPages.
		finish();
		DebugLog.warn(this, (new StringBuilder()).append("No cache for key when resume ").append(cacheKey).append(", finish.").toString());
	}

	public void showNextPage()
	{
		if (!isAnimationFinished())
			return;
		// With 7 rows, child 6 is the last and nothing happens.
		if (viewFlipper.getDisplayedChild() < forecastList.size() - 1)
		{
			viewFlipper.setInAnimation(nextInAnimation);
			viewFlipper.setOutAnimation(nextOutAnimation);
			viewFlipper.showNext();
			// Read after showNext so the label and buttons follow the newly shown page.
			final int position = viewFlipper.getDisplayedChild();
			dateText.setText((String) ((HashMap) forecastList.get(position)).get(keyDate));
			updateNavButtons(position);

		}
	}

	public void showPreviousPage()
	{
		if (!isAnimationFinished())
			return;
		if (viewFlipper.getDisplayedChild() > 0)
		{
			viewFlipper.setInAnimation(previousInAnimation);
			viewFlipper.setOutAnimation(previousOutAnimation);
			viewFlipper.showPrevious();

			final int position = viewFlipper.getDisplayedChild();
			dateText.setText((String) ((HashMap) forecastList.get(position)).get(keyDate));
			updateNavButtons(position);
		}
	}

	/** Called when the activity is first created. */

	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		UiUtilities.hideWindowTitle(this);
		nextInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		nextOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
		previousInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		previousOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		setContentView(R.layout.weatherdetailview);
		TextView titleText = (TextView) findViewById(R.id.title_text);
		dateText = (TextView) findViewById(R.id.weekend_detail_text);
		viewFlipper = (CustomViewFlipper) findViewById(R.id.weather_view_switcher);
		viewFlipper.setGestureDetector(new GestureDetector(new WeatherDetailGestureListener(this)));
		// Without extras, or with KEY_OF_CACHE equal to 0, nothing is loaded. The activity
		// then finishes before forecastList is used.
		if (getIntent().getExtras() != null)
		{
			weatherInfoIndex = getIntent().getIntExtra("WEATHER_INFORMATION", 0);
			cacheKey = getIntent().getIntExtra("KEY_OF_CACHE", 0);
			if (cacheKey != 0)
				loadFromCache(cacheKey);
		}
		if (forecastList == null)
		{
			finish();
			return;
		}
		UiUtilities.applyTextValue(this, titleText, locationText);
		// Pages are built from forecastList, so this must come after loadFromCache.
		addForecastPages();
		previousButton = (ImageButton) findViewById(R.id.nb_left);
		nextButton = (ImageButton) findViewById(R.id.nb_right);
		nextButton.setOnClickListener(new NextDayClickListener(this));
		previousButton.setOnClickListener(new PreviousDayClickListener(this));
	}

	@Override
	public final Dialog onCreateDialog(int i)
	{
		ThemedDialog themeddialog = null;
		switch (i)
		{
		// Only this id yields a dialog; any other id returns null.
		case 3927450:
			themeddialog = UiUtilities.createExitDialog(this);
			break;
		}
		return themeddialog;
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Each resume shows the weatherInfoIndex page again, with its date text and button states.
		viewFlipper.setDisplayedChild(weatherInfoIndex);
		dateText.setText((String) ((HashMap) forecastList.get(weatherInfoIndex)).get(keyDate));
		updateNavButtons(weatherInfoIndex);
	}
}
