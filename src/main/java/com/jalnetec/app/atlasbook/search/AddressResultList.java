/*
 * Activity listing address search results. Paging runs by posting an AddressLoadTask on the
 * activity's handler, and dialogs are built by AddressSearchTask from four fixed ids. Tapping a
 * result either saves it as a favorite place and opens a map or detail view, or writes the chosen
 * location into the shared SessionCache under the wizard's location type and finishes with
 * RESULT_OK.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

public class AddressResultList extends AbsResultListActivity
{
	/**
	 * Assigned only when the intent has extras; the non-place branch of handleResult dereferences
	 * it.
	 */
	private SessionCache addressCache;

	int selectedPosition;

	private boolean addressPlaceMode = false;

	private String locationType;

	/**
	 * Read from the session cache count stored for locationType; handleResult compares it with 6
	 * and 9.
	 */
	private int searchType;

	private boolean fromFavoriteDetail;

	/**
	 * Created with the activity, so posted tasks run on the thread that built it. dialogHelper
	 * shares this handler.
	 */
	private Handler handler = new Handler();

	AddressSearchTask dialogHelper = new AddressSearchTask(this, handler);

	private TextView suggestLink;

	private LinearLayout suggestParent;

	/**
	 * Records the tapped position in the result cache entry before branching on addressPlaceMode.
	 */
	void handleResult(final int position) {
		this.selectedPosition = position;
		final Location loc = (Location) resultAdapter.getItem(position);
		UiEngine.initialize(this).getGaHelper().updateEntryCount(cacheKey, this.selectedPosition);
		if (addressPlaceMode) {
			// A failure to save the favorite is logged and navigation still goes ahead.
			try {
				Utilities.saveFavoritePlace(getApplicationContext(), new Place("", loc));
			}
			catch (final ErrorCodeException ece) {
				DebugLog.error(this, "handleResult", ece);
			}
			// All three routes pass cacheKey and detail type 5. From the map, the current intent
			// is reused and the single place goes back to the map. Otherwise a contact-originated
			// search carries the contact id and address type into the detail view.
			if (fromMap) {
				final Place place = new Place();
				place.setLocation(loc);
				final Intent detailViewIntent = getIntent();
				detailViewIntent.putExtra("KEY_OF_CACHE", cacheKey);
				detailViewIntent.putExtra("SEARCH_DETAIL_TYPE", 5);
				detailViewIntent.putExtra("map_showpoi_single", true);
				AppNavigator.openMapOrMain(this, detailViewIntent, place);
			}
			else if (this.getIntent().getBooleanExtra("location_from_contact", false)) {// check whether from contact list.
				final Intent detailViewIntent = new Intent(this, DetailViewActivity.class);
				detailViewIntent.putExtra("SEARCH_DETAIL_TYPE", 5);
				detailViewIntent.putExtra("KEY_OF_CACHE", cacheKey);
				detailViewIntent.putExtra("contact_person_id", this.getIntent().getIntExtra("contact_person_id", -1));
				detailViewIntent.putExtra("contact_address_type", this.getIntent().getIntExtra("contact_address_type", -1));
				detailViewIntent.putExtra("location_from_contact", true);
				startActivity(detailViewIntent);
			}
			else {
				final Intent i = new Intent(this, DetailViewActivity.class);
				i.putExtra("SEARCH_DETAIL_TYPE", 5);
				i.putExtra("KEY_OF_CACHE", cacheKey);
				startActivity(i);
			}
		}
		else {
			String contactName = null;
			String text;
			// Addresses without an airport use the default address lines, prefixed with the
			// contact name unless searchType is 6 or the list came from favorite detail. Airport
			// results read as airport code, a dash and area name, so "ABC" and "Town" give "ABC -
			// Town".
			if (loc.getAirport().equals("")) {
				text = Utilities.getAddressLinesDefault(loc);
				contactName = this.getIntent().getStringExtra("contact_person_name");
				if (contactName != null && searchType != 6 && !fromFavoriteDetail) {
					text = contactName + " " + text;
				}
			}
			else {
				text = loc.getAirport() + " - " + loc.getAreaName();
			}

			final Place place = new Place();
			// contactName is only read in the non-airport branch, so airport results never get a
			// name. A single trailing comma is dropped, so "Name," becomes "Name"; names of one
			// character are not used.
			if ((searchType == 6 || searchType == 9)// extract the name
					&& contactName != null && contactName.length() > 1) {
				final char lastChar = contactName.charAt(contactName.length() - 1);
				place.setName(lastChar == ',' ? contactName.substring(0, contactName.length() - 1) : contactName);
			}
			place.setLocation(loc);
			// The caller reads the result back from the session cache under locationType: the
			// value 3, the display text, the coordinates and the place.
			addressCache.setValue(this.locationType, 3)
					.setText(this.locationType, text)
					.setLocation(this.locationType, loc.getLatitude(), loc.getLongitude())
					.setPlace(this.locationType, place);
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void populateOptionsMenu(final Menu menu) {
		final MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.basic_option_menu, menu);
	}

	@Override
	protected void showResults(final SearchResultPager sr) {
		// Only records whether the pager has more pages; no rows are touched here.
		pending = (sr).isPaged();
	}

	@Override
    protected void requestMoreResults() {
        // Posting defers the load to a later handler turn instead of running it inside
        // startRequest.
        handler.post(new AddressLoadTask(this));
    }

	@Override
	public Resources getResources(){
		// The locale is checked on every call, before any resource lookup.
		LocaleUtils.verifyLocale(getBaseContext());
		return super.getResources();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiUtilities.hideWindowTitle(this);
		setContentView(R.layout.res_list_with_header);
		TextView tvtext = (TextView) findViewById(R.id.l_r_title_info);
		UiUtilities.applyTextStyle(this, tvtext, R.string.IDS_SEARCH_RESULTS);

		suggestParent = (LinearLayout) findViewById(R.id.suggest_parent);
		suggestLink = (TextView) findViewById(R.id.suggest_link);

		// The last character of the "did you mean" string is replaced by the ellipsis string, and
		// the result is wrapped in a grey font tag for Html.fromHtml.
		suggestParent.setVisibility(View.VISIBLE);
		final String str = getString(R.string.IDS_DID_YOU_MEAN);
        String strDidYouMeanLink = str.substring(0, str.length()-1)
                +  getString(R.string.IDS_ELLIPSIS);
		suggestLink.setText(Html.fromHtml("<font color='#ffB8B8B8'>" + strDidYouMeanLink +
                "</font>"));

		// Without extras, place mode is off and addressCache and locationType stay null.
		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			addressPlaceMode = bundle.getBoolean("SEARCH_ADDRESS_PLACE_MODE");
			locationType = bundle.getString("LOC_WIZARD_TYPE");
			addressCache = SessionCache.getInstance(getApplicationContext());
			searchType = this.addressCache.getCount(locationType);
		}
		else {
			addressPlaceMode = false;
		}
		fromFavoriteDetail = bundle != null && bundle.getBoolean("from_favorite_detail_activity", false);

		resultListView = (CustomListView) findViewById(R.id.res_wh_list);
		resultListView.setHeaderViewEnabled(true);
		attachScrollListener(resultListView.getListView());
		resultListView.setOnItemClickListener(new AddressItemClickListener(this));
		resultListView.setOnItemSelectedListener(new AddressSpinnerSelectListener(this));

		resultAdapter = new AddressListAdapter(this);
		resultListView.setAdapter(resultAdapter);
	}

	/**
	 * Unknown ids return null, so no dialog is created for them.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		switch (id) {
			case 3927453:
				return dialogHelper.getErrorDialog();
			case 3927451:
				return dialogHelper.showProgressDialog();
			case 3927452:
				return dialogHelper.showOkDialog();
			case 3927450:
				return UiUtilities.createExitDialog(this);
		}
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Items other than home and exit are left for others to handle by returning false.
		boolean processed = true;
		switch (item.getItemId()) {
			case R.id.menu_home:
				AppNavigator.exitNavigation(this);
				break;
			case R.id.menu_exit:
				UiUtilities.runWhenReady(this, new AddressResultDialogRunnable(this));
				break;
			default:
				processed = false;
				break;
		}
		return processed;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after the base onResume, so this selection replaces any scroll position the base
		// class chose.
		resultListView.setSelection(highlightedPosition);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// If a page request is still running when the activity stops, the dialog helper is told
		// not to show its cancel toast.
		if (super.isRequestInProgress())
		{
			dialogHelper.setShowCancelToast(false);
		}
	}
}
