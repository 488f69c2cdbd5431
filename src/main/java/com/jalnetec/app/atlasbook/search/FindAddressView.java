/*
 * Presents an address search screen. onCreate loads the two stored favorite locations as formatted
 * text, builds a suggestion list from address history plus those two strings, and places a
 * SingleSearchBox of TYPE_ADDRESS in the layout. Results come back through handleSearchResult,
 * which picks the next screen by result count, and the from_map extra read in onCreate decides
 * whether a single hit opens the map or a detail view. onCreate and onRestart send dispatch 8059
 * with true, and onStop sends it with false. Recognition results, activity results and dialog ids
 * the activity does not claim are forwarded to the search box.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.CountrySpinner;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.singlesearch.SingleSearchBox;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;

public class FindAddressView extends BaseActivity {

	protected String hint;

	private SingleSearchBox searchBox;
	private CountrySpinner countrySpinner;

	private Context context;

	private String currentLocation = "";
	private String savedLocation = "";
	public static final int REQUEST_ADDRESS_RESULT = 4;
	private ArrayList suggestions;

	public static final int TYPE_PLACE = 2;

	public static final int TYPE_ADDRESS = 3;
	Handler handler = new Handler();
	private String countryCode;

	private boolean fromMap = false;
	AddressSearchCallback dialogFactory = new AddressSearchCallback(this);

	/**
	 * Chooses the full header gradient in landscape and the partial one in portrait; any other
	 * orientation leaves the background unchanged. It is called from onCreate, onResume and
	 * onConfigurationChanged so the header follows rotation.
	 */
	private void applyHeaderBackground() {
		final int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			((LinearLayout) findViewById(R.id.title_view))
					.setBackgroundResource(R.drawable.header_gradient_full);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			((LinearLayout) findViewById(R.id.title_view))
					.setBackgroundResource(R.drawable.header_gradient_partial);
		}
	}

	/**
	 * Rebuilds the suggestion list from scratch: history entries of category 3 come first, in
	 * table order, then the current and saved location strings when they are non-empty. For
	 * example, two history entries plus both locations give four items, while empty location
	 * strings add nothing. It reads currentLocation and savedLocation, so onCreate must set them
	 * before calling it.
	 */
	private void buildSuggestions() {
		suggestions = new ArrayList();
		String[] cacheString = UiEngine.initialize(context).getChHelper().getHistoryTable().getContentsByCategory(3);
		for (int i = 0; i < cacheString.length; i++) {
			suggestions.add(cacheString[i]);
		}
		if (currentLocation != null && currentLocation.length() > 0) {
			suggestions.add(currentLocation);
		}
		if (savedLocation != null && savedLocation.length() > 0) {
			suggestions.add(savedLocation);
		}
	}

	private void addSearchBox() {

		LinearLayout boxContainer = (LinearLayout) findViewById(R.id.search_box_container);
		searchBox = new SingleSearchBox(this, TYPE_ADDRESS,
				R.id.title_view);

		boxContainer.addView(searchBox, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Routes the result cache stored under key by its size. Zero shows a no-results alert. One
	 * saves the location as a favorite place and opens it. Two or more open AddressResultList so
	 * the user can choose, and that answer returns with REQUEST_ADDRESS_RESULT.
	 */
	public void handleSearchResult(int key, SearchResultPager srp) {
		int resultSize = srp.getResultCache().size();
		if (resultSize == 0) {
			UiUtilities.showAlertDialog(this, R.string.IDS_NO_RESULTS_FOUND,
					0, R.string.IDS_OK);
		} else if (resultSize == 1) {
			Location foundLocation = null;
			// A failed save is only logged; the navigation below still runs.
			try {
				foundLocation = (Location) srp.getResultCache().get(0);
				Utilities.saveFavoritePlace(this, new Place("",
						foundLocation));
			} catch (ErrorCodeException e) {
				Logger.error(this, "handleResult", e);
			}
			// When started from the map, the activity's own intent is reused with the cache key
			// and detail type 5 and handed to AppNavigator with the found place. Otherwise a new
			// DetailViewActivity intent carries the same key and type.
			if (this.fromMap) {
				Place p = new Place();
				p.setLocation(foundLocation);
				final Intent intent = getIntent();
				intent.putExtra("KEY_OF_CACHE", key);

				intent.putExtra("SEARCH_DETAIL_TYPE", 5);

				intent.putExtra("map_showpoi_single", true);
				//start map
				AppNavigator.openMapOrMain(this, intent, p);
			} else {
				Intent intent = new Intent(this, DetailViewActivity.class);
				intent.putExtra("SEARCH_DETAIL_TYPE", 5);
				intent.putExtra("KEY_OF_CACHE", key);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(this, AddressResultList.class);
			intent.putExtra("SEARCH_ADDRESS_PLACE_MODE", true);
			intent.putExtra("KEY_OF_CACHE", key);
			// Passes fromMap on so the result list can choose the same map-or-detail path.
			intent.putExtra("from_map", this.fromMap);
			startActivityForResult(intent, REQUEST_ADDRESS_RESULT);
		}
	}

	@Override
	protected void onRecognitionResult(final int requestCode,
			final String matches) {
		super.onRecognitionResult(requestCode, matches);
		if (searchBox != null) {
			searchBox.onKeywordResult(requestCode, matches);
		}
	}

	@Override
	public void populateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.basic_option_menu, menu);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class handles the result first, then the search box receives it.
		super.onActivityResult(requestCode, resultCode, data);
		if (searchBox != null) {
			searchBox.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyHeaderBackground();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_address_view);

		countryCode = UiEngine.getInstance().getBiHelper().getCountryCode();
		context = this.getApplicationContext();

		// Each favorite is loaded twice, once for the null check and once for formatting. When a
		// favorite is absent the field keeps its empty default, which buildSuggestions skips.
		if ((Utilities.loadFavoriteByType(context)) != null) {
			currentLocation = Utilities.formatLocationLines(
					Utilities.loadFavoriteByType(context).getLocation(), true);
		}

		if ((Utilities.loadFavoriteByType2(context)) != null) {
			savedLocation = Utilities.formatLocationLines(
					Utilities.loadFavoriteByType2(context).getLocation(), true);
		}

		TextView headView = (TextView) this.findViewById(R.id.fb_name);
		UiUtilities.applyTextStyle(context, headView,
				R.string.IDS_ENTER_AN_ADDRESS);

		setTheme(R.style.Theme_CustomDialog);

		// Suggestions are built after both favorite strings are set and before the search box is
		// added.
		buildSuggestions();
		addSearchBox();
		UiEngine.initialize(this).dispatch(8059,
				new Object[] { new Boolean(true) }, null);
		applyHeaderBackground();

		Intent i = getIntent();
		// fromMap is read last because it is only consulted later, in handleSearchResult.
		this.fromMap = i.getBooleanExtra("from_map", false);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The four fixed ids go to the exit dialog and the AddressSearchCallback dialogs. Every
		// other id is delegated to the search box, which must already exist.
		if (id == 3927450) {
			return UiUtilities.createExitDialog(this);
		} else if (id == 3927451) {
			return dialogFactory.showProgressDialog();
		} else if (id == 3927453) {
			return dialogFactory.getErrorDialog();
		} else if(id == 3927452) {
			return dialogFactory.showOkDialog();
		}else {
			return searchBox.createDialog(id);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {

		case R.id.menu_home: {
			AppNavigator.exitNavigation(this);
		}
			break;
		case R.id.menu_exit: {
			// Exit is deferred through runWhenReady with an AddressProgressRunnable rather than
			// run at once.
			UiUtilities.runWhenReady(this,
					new AddressProgressRunnable(this)
			);
		}
			break;
		default:
			// Unhandled items return false so that other menu handling can take them.
			result = false;
			break;
		}
		return result;
	}

	@Override
	protected void onResume() {
		// The header is refreshed before the base onResume, so orientation changes made while
		// stopped show on return.
		applyHeaderBackground();
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Sends true again on the same id as onCreate, balancing the false sent by each onStop.
		UiEngine.initialize(this).dispatch(8059,
				new Object[] { new Boolean(true) }, null);
	}

	@Override
	public void onStop() {
		// Sends false on the same dispatch id that onCreate and onRestart send with true, pairing
		// the two across the visible lifetime.
		UiEngine.initialize(this).dispatch(8059,
				new Object[] { new Boolean(false) }, null);
		// Clears the search box state before the base onStop runs.
		if (searchBox != null)
			searchBox.resetState();
		super.onStop();
	}

}
