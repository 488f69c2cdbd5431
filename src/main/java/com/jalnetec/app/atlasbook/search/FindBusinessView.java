/*
 * Presents a place search screen that combines three inputs: a SingleSearchBox for keywords, a
 * LocWizardDropDownBtn choosing where to search, and a CategoryBoard of categories. onCreate wires
 * listener objects to each widget. startSearch turns the button's icon type and a category code
 * into a SearchRequest2 that the search box runs. The location button works on a session cache
 * entry under its own key, which onDestroy removes and onRestart may edit. Back presses first stop
 * a running search, then step back through the category board, before the base class handles them.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.LocWizardPlaceHolder;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.config.Category2;
import com.jalnetec.app.atlasbook.core.SessionManager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.singlesearch.SingleSearchBox;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.util.StringUtil;
import com.alvedor.DROIDRAZR.R;

public class FindBusinessView extends BaseActivity {

	public static final int MODE_SEARCH = 1;
	public static final int MODE_BROWSE = 2;

	public static final int REQUEST_LOC_WIZARD = 175;
	public static final int REQUEST_CATEGORY = 200;

	LocWizardDropDownBtn locWizardButton; // location spinner
	CategoryBoard categoryBoard;
	SingleSearchBox searchBox;
	boolean searchRequested;
	boolean fromMap;

	private final int maxResults = 40;
	private final int displayMode = MODE_BROWSE;
	private Context appContext;

	Category2 searchCategory;

	public FindBusinessView() {
		searchRequested = false;
	}

	/**
	 * Gives this screen its own location state. When the intent names a LOC_WIZARD_TYPE key that
	 * SessionCache holds, the holder is copied and the copy is registered, and the button uses the
	 * new key, so edits here do not touch the caller's entry. With no extra or no cached holder,
	 * the original key, possibly null, goes to the button unchanged.
	 */
	private void createLocWizardButton() {

		String key = this.getIntent().getStringExtra("LOC_WIZARD_TYPE");
		if (key != null) {
			LocWizardPlaceHolder holder = SessionCache.getInstance(this)
					.getRequest(key);
			if (holder != null) {
				LocWizardPlaceHolder lwph = holder.copy();
				key = SessionCache.getInstance(this).register(lwph, MODE_SEARCH);
			}
		}

		locWizardButton = new LocWizardDropDownBtn(this);

		locWizardButton.setType(key, MODE_SEARCH);
		locWizardButton.setOnContentChangedListener(new LocationWizardChangeListener(this));
	}

	/**
	 * Builds the search box in MODE_BROWSE, attaches the search and mode listeners, and adds the
	 * box to the search box container. onCreate calls it before reading search_what, which needs
	 * the box.
	 */
	private void getPresenter() {
		LinearLayout titleContainer = (LinearLayout) findViewById(R.id.search_box_container);
		searchBox = new SingleSearchBox(this, MODE_BROWSE, R.id.title_view);
		searchBox.setOnSearchListener(new BusinessSearchSourceImpl(this));
		searchBox.setSingleSearchHandler(new ModeChangeListener(this));

		titleContainer.addView(searchBox, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Returns all three inputs to their empty state: the keyword text, the chosen location and its
	 * display, and the category selection. The clear-all menu item uses it.
	 */
	private void postPrivacyFeedback() {
		searchBox.clearText();
		locWizardButton.clearLocation();
		locWizardButton.refresh();
		locWizardButton.refresh2();
		categoryBoard.reset();
	}

	/**
	 * The country code stays empty unless the button reports icon type 2. In that case it comes
	 * from the recorded place's location, or stays empty if that location is null. The same code
	 * is registered with AtlasSessionState and passed to the LOCSRCH feature run with a
	 * SearchQueryTask.
	 */
	final void logLocationSearch() {
		Place p;
		String countryCode = "";
		Location l = null;
		if (locWizardButton.getIconType() == 2) {
			p = locWizardButton.getPlaceAndRecord();
			l = p.getLocation();
			countryCode = (l == null) ? "" : l.getCountry();
		}
		AtlasSessionState.registerParams("LOCSRCH", countryCode);
		FeatureManager.getInstance().startDialogFeatureWithStrings("LOCSRCH",
				new SearchQueryTask(this), new String[] { countryCode });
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
		inflater.inflate(R.menu.option_menu_with_clear, menu);
		menu.findItem(R.id.menu_clear_all).setVisible(false);
	}

	/**
	 * Icon type 2 supplies fixed coordinates from the recorded place and turns GPS off. Type 7
	 * turns GPS off without coordinates. Every other type asks for the current GPS position. The
	 * icon type is always copied into the request as its type.
	 */
	protected void startSearch(String categoryCode) {
		SearchRequest2 req = new SearchRequest2();
		if (locWizardButton.getIconType() == 2) {
			Place p = locWizardButton.getPlaceAndRecord();
			final Location l = p.getLocation();
			req.setLatitude(l.getLatitude());
			req.setLongitude(l.getLongitude());
			req.setUseCurrentGps(false);
		} else {
			if (locWizardButton.getIconType() == 7) {
				req.setUseCurrentGps(false);
			} else {
				req.setUseCurrentGps(true);
			}
		}
		req.setType(locWizardButton.getIconType());

		// categoryCode must not be null, since equals is called on it. AIRPORTS with offline mode
		// enabled runs a nearby search of search type 1 and skips source and keyword.
		if (categoryCode.equals("AIRPORTS")
				&& AppConfig.offlineEnabled) {
			req.setSearchType(1);
			this.searchBox.searchNearby(req);
		} else {
			req.setSource(categoryCode);
			// The typed keyword is used only when no category is given; with a category the
			// keyword is blanked so the category alone drives the search. For example, code ""
			// with text "pizza" searches for pizza, while a non-empty category code ignores the
			// box.
			if (StringUtil.stringEmpty(categoryCode)) {
				req.setKeyWord(this.searchBox.getKeyword());
			} else {
				req.setKeyWord("");
			}
			this.searchBox.search(req);
		}

	}

	@Override
	public void onReady() {
		// The null check covers the case where the search box has not been built yet.
		if (searchBox != null) {
			searchBox.resetPending();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (searchBox != null) {
			searchBox.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ThemeManager.getInstance().applyHeaderStyle(
				appContext,
				(LinearLayout) findViewById(R.id.layout_for_background),
				getResources().getConfiguration().orientation, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiUtilities.hideWindowTitle(this);
		setContentView(R.layout.find_business_view);
		appContext = getApplicationContext();

		TextView headView = (TextView) this.findViewById(R.id.fb_name);
		UiUtilities.applyTextStyle(this, headView,
				R.string.IDS_FIND_A_PLACE);

		getPresenter();
		// pendingMessage is an inherited field; it takes the shortcut destination key from the
		// intent.
		pendingMessage = this.getIntent().getStringExtra(
				"LOC_WIZARD_SHORTCUT_DESTINATION_KEY");
		if (this.getIntent().getStringExtra("search_what") != null) {
			searchBox.setText(this.getIntent().getStringExtra("search_what"));
		}

		LinearLayout parent = (LinearLayout) findViewById(R.id.fb_spinner_container);

		// createLocWizardButton creates locWizardButton, so it must run before the button is added to
		// its parent.
		createLocWizardButton();
		parent.addView(locWizardButton, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Intent i = this.getIntent();
		this.fromMap = i.getBooleanExtra("from_map", false);

		LinearLayout board = (LinearLayout) findViewById(R.id.fb_list_parent);

		categoryBoard = new CategoryBoard(this);
		categoryBoard.setTrigger(new ResetListener(this)); // Category List
		// The selection is first reset with null, then replaced below if the intent names a
		// category.
		categoryBoard.restoreSelection(null);

		board.addView(categoryBoard, 0, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

		// After use, the searchCatCode extra is overwritten with its own name as a marker, and
		// this test skips that marker. A category passed in is therefore applied only once, even
		// if onCreate runs again with the same intent.
		if (this.getIntent().getStringExtra("searchCatCode") != null
				&& !this
						.getIntent()
						.getStringExtra("searchCatCode")
						.equalsIgnoreCase("searchCatCode")) {
			this.searchCategory = UiEngine.getInstance().getEpHelper()
					.getCategoryByCode(this.getIntent().getStringExtra("searchCatCode"));
			categoryBoard.restoreSelection(this.searchCategory);
			this.getIntent().putExtra("searchCatCode", "searchCatCode");
		}

		categoryBoard
				.setOnCategorySelectedListener(new ItemSelectionListener(this));
		categoryBoard.requestFocus();
		// The header style is applied at the end of onCreate and again in onResume and
		// onConfigurationChanged, each time with the current orientation.
		ThemeManager.getInstance().applyHeaderStyle(
				appContext,
				(LinearLayout) findViewById(R.id.layout_for_background),
				getResources().getConfiguration().orientation, true);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg;
		// Ids 3927471 to 3927473 are built by the search box and 3927450 is the exit dialog; the
		// rest fall back to the base class.
		switch (id) {
		case 3927450:
			dlg = UiUtilities.createExitDialog(this);
			break;
		case 3927471:
			dlg = searchBox.createDialog(id);
			break;
		case 3927472:
			dlg = searchBox.createDialog(id);
			break;
		case 3927473:
			dlg = searchBox.createDialog(id);
			break;
		default:
			dlg = super.onCreateDialog(id);
			break;
		}
		return dlg;
	}

	@Override
	protected void onDestroy() {
		// Drops the session cache entry under the button's key, which for a copied holder is the
		// one createLocWizardButton registered.
		SessionCache.getInstance(this).remove(locWizardButton.getKey());
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A running search is stopped first, so one back press cancels a search without leaving
		// the screen. The next press steps the category board back and resets it. Only when
		// neither applies does the base class handle back. Other keys return false without
		// reaching the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.searchBox.isRunning()) {
				searchBox.stopSearch();
				return false;
			}
			if (categoryBoard.canGoBack()) {
				categoryBoard.goBack();
				categoryBoard.reset();
				return false;
			}
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.menu_clear_all:
			postPrivacyFeedback();
			break;
		case R.id.menu_home: {
			AppNavigator.exitNavigation(this);
		}
			break;
		case R.id.menu_exit: {
			UiUtilities.runWhenReady(this,
					new ShowProgressDialogRunnable(this));
		}
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onRestart() {
		// Only when no navigation is in progress, the button's navigation status is reset to 0. A
		// cached label equal to the along-my-route string is then cleared along with the local
		// search route info, so the location no longer names a route.
		if (!SessionManager.getInstance().isNavigating()) {
			LocWizardDropDownBtn.setNavigationStatus((byte) 0);

			LocWizardPlaceHolder holder = SessionCache.getInstance(this)
					.getRequest(this.locWizardButton.getKey());
			if (holder != null
					&& holder.getLabel() != null
					&& !"".equals(holder.getLabel())
					&& appContext.getString(
							R.string.IDS_ALONG_MY_ROUTE).equals(
							holder.getLabel())) {
				holder.setLabel(null);
				UiEngine.initialize(this).getLocalSearchRequest().resetRouteInfo();
			}
		}
		// The base onRestart runs after this cleanup.
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThemeManager.getInstance().applyHeaderStyle(
				appContext,
				(LinearLayout) findViewById(R.id.layout_for_background),
				getResources().getConfiguration().orientation, true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		// Clears the search box state before the base onStop runs.
		if (searchBox != null)
			searchBox.resetState();
		super.onStop();
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);

	}

}
