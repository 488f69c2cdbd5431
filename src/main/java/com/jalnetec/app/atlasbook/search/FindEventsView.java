/*
 * Presents an event search screen built from a SearchAutoCompleteTextView with history
 * suggestions, a LocWizardDropDownBtn for the search location, and an EventWizardList of event
 * filters. getPresenter reads all three into an EventSearchRequest and runs it on a
 * FindEventsRequestThread. postPrivacyFeedback starts the EVT feature with the chosen country.
 * redisplayDialog adds a new search term to history category 1, the same category onCreate reads
 * suggestions from, and rebuilds the adapter. Keys, editor actions and the more button are handled
 * by separate listener objects created in onCreate.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.SearchAutoCompleteTextView;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

import java.util.Arrays;

public class FindEventsView extends BaseActivity {
	SearchAutoCompleteTextView searchText;
	EventWizardList eventList;
	LocWizardDropDownBtn locWizardButton; // location spinner
	private ArrayAdapter suggestionAdapter;
	private String[] suggestions;
	boolean fromMap;
	Handler handler = new Handler();
	EventSearchCallback dialogHelper = new EventSearchCallback(this);


	/**
	 * Icon type 2 sends type 2 with the recorded place's coordinates and GPS off. Any other icon
	 * type is copied as the type, with the current GPS position requested. Filters come from the
	 * event list, the keyword is the text as typed (possibly empty), and the source type is fixed
	 * at 3 before the request runs on its own thread.
	 */
	final void getPresenter() {

		EventSearchRequest request = new EventSearchRequest();
		if (locWizardButton.getIconType() == 2) {
			request.setType(2);
			Place p = locWizardButton.getPlaceAndRecord();
			final Location l = p.getLocation();
			request.setLatitude(l.getLatitude());
			request.setLongitude(l.getLongitude());
			request.setUseCurrentGps(false);
		} else {
			request.setType(locWizardButton.getIconType());
			request.setUseCurrentGps(true);
		}
		request.setParameters(eventList.buildSearchParameters());
		request.setKeyWord(searchText.getText().toString());
		request.setSourceType((byte) 3);
		new FindEventsRequestThread(this, "FIND_EVT_REQ", request).start();
	}

	/**
	 * The country code is empty unless the button yields a place with a location. The code is
	 * registered for EVT and then passed to startFeatureWithArgs, with one
	 * FindEventsRefreshCallback used in two argument positions.
	 */
	final void postPrivacyFeedback() {
		Place p = (locWizardButton).getPlaceAndRecord();
		String countryCode = "";
		if ((p != null) && (p.getLocation() != null)) {
			countryCode = p.getLocation().getCountry();
		}
		AtlasSessionState.registerParams("EVT", countryCode);
		FindEventsRefreshCallback task = new FindEventsRefreshCallback(
				this);
		FeatureManager.getInstance().startFeatureWithArgs(
				0, "EVT", task,
				true, task, countryCode);
	}

	@Override
	public void populateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.basic_option_menu, menu);

	}
	
	/**
	 * Empty text is ignored, and nothing changes when insertHistoryEntry returns -1. Otherwise the
	 * array grows by one, is re-sorted and gets a new adapter: suggestions {cafe, zoo} with text
	 * music become {cafe, music, zoo}. An ErrorCodeException is logged under AUTO_COMPLETE and the
	 * list is kept.
	 */
	protected void redisplayDialog(){
		try {
			String str = searchText.getText().toString();
			if(str!=null && str.length()>0) {
				long where = Utilities.insertHistoryEntry(this, 1, str);
				if(where!=-1) {
					String [] temp = new String[suggestions.length+1];
					System.arraycopy(suggestions, 0, temp, 0, suggestions.length);
					temp[temp.length-1] = str;
					Arrays.sort(temp);
					suggestions = temp;
					suggestionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, suggestions);
					searchText.setAdapter(suggestionAdapter);
				}
			}

		} catch (ErrorCodeException ece) {
			Logger.log("AUTO_COMPLETE", ece.toString());
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = this.getIntent();
		// fromMap is read before the layout is set.
		this.fromMap = i.getBooleanExtra("from_map", false);
		UiUtilities.hideWindowTitle(this);
		setContentView(R.layout.find_base_view);
		TextView fb_name = (TextView) this.findViewById(R.id.fb_name);
		UiUtilities.applyTextStyle(this, fb_name, R.string.IDS_EVENTS);
		searchText = (SearchAutoCompleteTextView) this
				.findViewById(R.id.fb_text);
		searchText.setHintRes(R.string.IDS_EVENT_NAME_OPTIONAL);

		// The initial suggestions are history category 1, matching what redisplayDialog writes.
		suggestions = UiEngine.initialize(this).getChHelper().getHistoryTable().getContentsByCategory(1);
		suggestionAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_dropdown_item_1line,
				suggestions);
		searchText.setAdapter(suggestionAdapter);
		searchText.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		searchText.setKeyListener(this, new FindEventsKeyListener(this));

		// handler on keyboard's enter event
		searchText
				.setOnEditorActionListener(new FindEventsEditorActionListener(this));
		ImageView searchTextMore = (ImageView) this
				.findViewById(R.id.fb_text_more);
		searchTextMore.setOnClickListener(new FindEventsClickListener(this));

		LinearLayout parent = (LinearLayout) findViewById(R.id.fb_spinner_container);
		String key = getIntent().getStringExtra("LOC_WIZARD_TYPE");
		locWizardButton = new LocWizardDropDownBtn(this);
		locWizardButton.setType(key, 1);
		// The location starts cleared, whatever state sits behind the intent's key.
		locWizardButton.clearLocation();
		locWizardButton
				.setOnContentChangedListener(new FindEventsLocationListener(this));

		parent.addView(locWizardButton, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout board = (LinearLayout) findViewById(R.id.fb_list_parent);

		eventList = new EventWizardList(this);
		board.addView(eventList, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		// A search text passed in the extras is filled in, and the more button is clicked in code
		// once all views exist, so the screen acts as if the user had tapped it.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String searchTextString = extras
					.getString("SEARCH_CONDITION_SEARCHTEXT");
			if (searchTextString != null) {
				searchText.setText(searchTextString);
				searchTextMore.performClick();
			}
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The fixed ids map to the exit dialog and the EventSearchCallback dialogs; other ids go
		// to the base class.
		if (id == 3927450) {
			return UiUtilities.createExitDialog(this);
		} else if (id == 3927451) {
			return dialogHelper.showProgressDialog();
		} else if (id == 3927453) {
			return dialogHelper.getErrorDialog();
		} else if (id == 3927452) {
			return dialogHelper.showOkDialog();
		} else {
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the session cache entry under the button's key when the activity is destroyed.
		SessionCache.getInstance(this).remove(locWizardButton.getKey());
		super.onDestroy();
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
			UiUtilities.runWhenReady(this,
					new ShowDialogTask(this));
		}
			break;
		// Clear-all empties the keyword, the location and the event filter selections.
		case R.id.menu_clear_all: {
			searchText.setText("");
			locWizardButton.clearLocation();
			locWizardButton.refresh();
			locWizardButton.refresh2();
			eventList.resetSelections();
		}
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Focus goes to the event list each time the activity resumes.
		eventList.requestFocus();
	}

}
