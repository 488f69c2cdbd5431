package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.*;

import android.content.Intent;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.pal.gps.Position;
import com.jalnetec.nb.search.SearchParameters;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Weather: the result screen's load step, as onCreate posts it for a point (where = 2), hands a
 * weather search around that point to the engine, and the answer is kept for the screen. The screen sits behind the startup gate, so the
 * step runs on its window without onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherSearchTest {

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
		Object realContext = RoadsideAssistanceTest.swapNbContext(null);
		try {
			WeatherResultActivity weather = Robolectric.buildActivity(WeatherResultActivity.class, new Intent()
					.putExtra("SEARCH_CONDITION_WHERE", 2)
					.putExtra("SEARCH_CONDITION_LATITUDE", 40.75)
					.putExtra("SEARCH_CONDITION_LONGITUDE", -73.99)).get();
			weather.handler = new WeatherHandler(weather); // as onCreate sets it before posting the load
			new WeatherLoadRunnable(weather).run();

			Method m = UiEngine.class.getDeclaredMethod("getWeatherSearchController");
			m.setAccessible(true);
			NBHandler handler = (NBHandler) field(m.invoke(engine), "weatherHandler");
			assertNotNull("no weather request reached the engine", handler);
			assertTrue(handler.isRequestInProgress());
			Position at = ((SearchParameters) field(field(handler, "task"), "searchParams")).getPosition();
			assertEquals(40.75, at.getLatitude(), 1e-6);
			assertEquals(-73.99, at.getLongitude(), 1e-6);

			// The engine's answer is kept as a weather result, under the key the screen reads.
			sdk.WeatherSearchInfo info = new sdk.WeatherSearchInfo();
			((com.jalnetec.app.atlasbook.core.WeatherSearchController) m.invoke(engine)).onWeatherSearch(info,
					(com.jalnetec.nb.search.weather.WeatherSearchHandler) handler);
			assertSame(info, engine.getGaHelper().getEntry(weather.cacheKey).getResultCache().get(0));
		} finally {
			RoadsideAssistanceTest.swapNbContext(realContext);
		}
	}
}
