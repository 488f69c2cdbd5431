package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.navigation.RouteOptionActivity;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import java.util.Hashtable;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The place detail screen's button bar on a result from the search
 * cache, as the result lists open it. The screen sits behind the startup gate, so its action
 * handler runs on the screen's window without its onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailActionsTest {

	/** The screens made here end with the test: the engine goes back to the application's context. */
	@After
	public void engineBackOnTheApplication() {
		UiEngine.getInstance().updateContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void detailOpensRouteOptionsAndClosesForItsCaller() {
		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		Location l = new Location();
		l.updateLatLon(33.61, -117.71);
		Place place = new Place("Corner Cafe", l);
		Hashtable results = new Hashtable();
		// A recent place's detail (type 9). Call, map, plan trip, share and save read the format
		// or sync filesets (data/n2), which the tree lacks.
		results.put(Integer.valueOf(0), place);
		int key = engine.getGaHelper().cacheResults((byte) 3, results, (short) 1);

		DetailViewActivity detail = Robolectric.buildActivity(DetailViewActivity.class,
				new Intent().putExtra("KEY_OF_CACHE", key).putExtra("SEARCH_DETAIL_TYPE", 9)).get();
		detail.cacheKey = key;
		detail.detailType = 9;
		detail.routeOptions = 2;
		detail.placeItems = engine.getGaHelper().getEntry(key).getResultCache();
		DetailActionHandler actions = new DetailActionHandler(detail);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

		// Route options open with the trip's options.
		actions.onSelect(4);
		Intent options = app.getNextStartedActivity();
		assertEquals(RouteOptionActivity.class.getName(), options.getComponent().getClassName());
		assertEquals(2, options.getIntExtra("nav_route_option_key", -1));

		// Map, when the caller asked the detail to close instead, just closes it.
		detail.getIntent().putExtra("is_detailview_finish", true);
		actions.onSelect(0);
		assertTrue(detail.isFinishing());
		assertNull(app.getNextStartedActivity());

		// While a navigation is pending no action runs.
		engine.getEhHelper().setNavigationPending(true);
		try {
			actions.onSelect(4);
			assertNull(app.getNextStartedActivity());
		} finally {
			engine.getEhHelper().setNavigationPending(false);
		}
	}

	/** Adding a favourite: the place in the location button, the entered name and phone, saved. */
	@Test
	public void newFavouriteIsSavedWithTheEnteredNameAndPhone() {
		UiEngine engine = UiEngine.initialize(RuntimeEnvironment.getApplication());
		FavoriteDetailActivity fav = Robolectric.buildActivity(FavoriteDetailActivity.class).get();
		Location l = new Location();
		l.updateLatLon(33.62, -117.72);
		String key = SessionCache.getInstance(fav).create(3);
		SessionCache.getInstance(fav).setText(key, "Office Park").setPlaceCopy(key, new Place("Office Park", l)).setValue(key, 3);
		// The views onCreate looks up in favorite_detail_layout.
		fav.locationWizard = new LocWizardDropDownBtn(fav);
		fav.locationWizard.setType(key, 3);
		fav.nameText = new EditText(fav);
		fav.nameText.setText(" Mum ");
		fav.phoneText = new EditText(fav);
		fav.phoneText.setText("9495550003");
		fav.actionButton = new Button(fav);

		fav.refresh();
		assertTrue(fav.isFinishing());
		SavedPlace mum = null;
		for (Object p : engine.getChHelper().getFavoriteStore().queryAll()) // the engine's stores outlive a test
			if ("Mum".equals(((SavedPlace) p).getName())) mum = (SavedPlace) p;
		assertNotNull("favourite not saved", mum);
		assertEquals("9495550003", mum.getPhoneNumber(0).getNumber());
		assertEquals(33.62, mum.getLocation().getLatitude(), 1e-6);
	}
}
