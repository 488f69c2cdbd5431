/*
 * A test for the weather screens. The load step is run by hand against an idle NB context, so the
 * weather request stays in progress and its search position can be read from the controller's
 * handler. The answer is then delivered to the controller directly and must land in the cache
 * entry the screen reads. A dispatch opens the day detail, which is built once the feature queue,
 * the condition texts and the icons it reads are in place; all of these are restored afterwards.
 * The second test checks that a detail whose cache entry is missing finishes at once.
 */
package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.WeatherCondition;
import com.jalnetec.nb.data.WeatherForecast;
import com.jalnetec.nb.data.WeatherPOI;
import com.jalnetec.nb.data.WeatherPlace;
import com.jalnetec.pal.gps.Position;
import com.jalnetec.nb.search.SearchParameters;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Weather: the result screen's load step, as onCreate posts it for a point (where = 2), hands a
 * weather search around that point to the engine, and the answer is kept for the screen. The screen sits behind the startup gate, so the
 * step runs on its window without onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherSearchTest {

	/**
	 * Unlike the other field helpers, this walks up the superclasses, so it also finds inherited
	 * fields; it throws NoSuchFieldException with the name when no class declares one.
	 */
	static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** The screens made here end with the test: the engine goes back to the application's context. */
	@After
	public void engineBackOnTheApplication() {
		UiEngine.getInstance().updateContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void weatherForAPointReachesTheEngine() throws Exception {
		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		// With the idle context the request never completes, so the handler stays in progress and
		// can be inspected.
		Object realContext = RoadsideAssistanceTest.swapNbContext(null);
		try {
			WeatherResultActivity weather = Robolectric.buildActivity(WeatherResultActivity.class, new Intent()
					.putExtra("SEARCH_CONDITION_WHERE", 2)
					.putExtra("SEARCH_CONDITION_LATITUDE", 40.75)
					.putExtra("SEARCH_CONDITION_LONGITUDE", -73.99)).get();
			weather.handler = new WeatherHandler(weather); // as onCreate sets it before posting the load
			// The load step runs directly instead of being posted, as onCreate would post it.
			new WeatherLoadRunnable(weather).run();

			Method m = UiEngine.class.getDeclaredMethod("getWeatherSearchController");
			m.setAccessible(true);
			// The weather handler is read out of the controller, whose getter is not public and is
			// called through the reflected method m.
			NBHandler handler = (NBHandler) field(m.invoke(engine), "weatherHandler");
			assertNotNull("no weather request reached the engine", handler);
			assertTrue(handler.isRequestInProgress());
			// The search position is read through handler.task.searchParams and must match the
			// latitude and longitude in the intent.
			Position at = ((SearchParameters) field(field(handler, "task"), "searchParams")).getPosition();
			assertEquals(40.75, at.getLatitude(), 1e-6);
			assertEquals(-73.99, at.getLongitude(), 1e-6);

			// The engine's answer is kept as a weather result, under the key the screen reads.
			sdk.WeatherSearchInfo info = new sdk.WeatherSearchInfo();
			((com.jalnetec.app.atlasbook.core.WeatherSearchController) m.invoke(engine)).onWeatherSearch(info,
					(com.jalnetec.nb.search.weather.WeatherSearchHandler) handler);
			// assertSame checks that the cache holds this exact object, at index 0 of the entry
			// under the key the load step set on the screen.
			assertSame(info, engine.getGaHelper().getEntry(weather.cacheKey).getResultCache().get(0));

			// A tap on a day opens the detail (behind the start's gate): no precipitation given shows "--".
			WeatherPlace place = new WeatherPlace();
			place.setWeatherCondition(new WeatherCondition());
			WeatherForecast day = new WeatherForecast();
			day.sunRiseTime = day.sunSetTime = "--";
			day.precipitationProbability = 0;
			place.addWeatherForecast(day);
			info.setWeatherPOI(new WeatherPOI(place, 0));
			// The started detail intent is read right after the dispatch, before anything else can
			// start an activity.
			engine.dispatch(8052, new Object[] {weather.cacheKey, 0, "Here"}, null);
			Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The current queue is saved so the finally block can put it back.
			Vector features = AtlasSessionState.getQueue();
			AtlasSessionState.setQueue(new Vector()); // the feature list the start leaves
			HashMap sunny = new HashMap();
			sunny.put("code", "0");
			sunny.put("desc", "Sunny");
			// The condition texts and icons the hidden fileset library (data/n2) would give, where they are kept.
			ReflectionHelpers.setField(engine.getBiHelper(), "tpsCategories", new ArrayList(Arrays.asList(sunny)));
			Hashtable icons = ReflectionHelpers.getField(engine.getE2Helper(), "bitmapCache");
			for (String size : new String[] {"day_icon_big", "night_icon_big"}) {
				sunny.put(size, size);
				icons.put(size, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
			}
			try {
				WeatherDetailActivity d = Robolectric.buildActivity(WeatherDetailActivity.class, detail).setup().get();
				ViewGroup pages = (ViewGroup) d.findViewById(com.alvedor.DROIDRAZR.R.id.weather_view_switcher);
				// The first page shows "--" where no precipitation is given, while the second page
				// prints the day's probability of 0 as "0%".
				assertEquals("--", ((TextView) pages.getChildAt(0).findViewById(com.alvedor.DROIDRAZR.R.id.precipitation_text)).getText().toString());
				assertEquals("0%", ((TextView) pages.getChildAt(1).findViewById(com.alvedor.DROIDRAZR.R.id.precipitation_text)).getText().toString());
			} finally {
				AtlasSessionState.setQueue(features);
				// The shared helpers outlive the test, so the categories are cleared and the
				// cached icons removed.
				ReflectionHelpers.setField(engine.getBiHelper(), "tpsCategories", null);
				icons.clear();
			}
		} finally {
			RoadsideAssistanceTest.swapNbContext(realContext);
		}
	}

	/** A day's detail whose weather result is gone from the cache closes instead of failing on its pages. */
	@Test
	public void detailForAMissingResultFinishes() {
		UiEngine.initialize(RuntimeEnvironment.getApplication());
		Vector features = AtlasSessionState.getQueue();
		AtlasSessionState.setQueue(new Vector()); // the feature list the start leaves
		try {
			org.robolectric.android.controller.ActivityController<WeatherDetailActivity> c = Robolectric.buildActivity(
					WeatherDetailActivity.class, new Intent().putExtra("KEY_OF_CACHE", 987654)).create();
			assertTrue(c.get().isFinishing());
			// destroy() ends the lifecycle of a screen that finished inside onCreate.
			c.destroy(); // as after a finish in onCreate
		} finally {
			AtlasSessionState.setQueue(features);
		}
	}
}
