/*
 * Runs the movie search screen: a keyword field with history suggestions, a location drop-down and
 * a MovieWizardList of options. These are wired to listener classes that call back into this
 * activity. searchMovies starts the "MOV" feature with the chosen place's country. getPresenter
 * turns the current inputs into an EventSearchRequest and sends it on a FindMoviesRequestThread.
 * The suggestions array and its adapter are shared by onCreate, which loads history category 2,
 * and redisplayDialog, which adds newly saved titles.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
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
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

import java.util.Arrays;

public class FindMoviesView extends BaseActivity {

    MovieWizardList movieList;
    SearchAutoCompleteTextView searchField;
    LocWizardDropDownBtn locationButton;
    boolean fromMap;

    /**
     * Created during construction, so it is bound to the looper of the thread that constructs the
     * activity.
     */
    Handler handler = new Handler();
    FindMoviesTask dialogFactory;

    {
        // Built in an instance initializer so the dialog factory exists before onCreate and before
        // any onCreateDialog call.
        dialogFactory = new FindMoviesTask(this);
    }

    /**
     * Handles "clear all": empties the keyword, clears and refreshes the location button, and
     * reloads the option list.
     */
    private void postPrivacyFeedback() {
        searchField.setText("");
        locationButton.clearLocation();
        locationButton.refresh();
        locationButton.refresh2();
        movieList.reloadOptions();
    }

    /**
     * country stays an empty string when no place is chosen or the place has no location. The same
     * country is registered as session parameters and passed to the feature start, with one
     * FindMoviesRefreshTask serving as both callbacks.
     */
    final void searchMovies() {
        String country = "";
        Place place = locationButton.getPlaceAndRecord();
        if (place != null && place.getLocation() != null) {
            country = place.getLocation().getCountry();
        }

        AtlasSessionState.registerParams("MOV", country);
        FindMoviesRefreshTask callback = new FindMoviesRefreshTask(this);
        FeatureManager.getInstance().startFeatureWithArgs(
                0, "MOV", callback, true,
                callback, country);
    }

    @Override
    public void populateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.basic_option_menu, menu);
    }

    /**
     * Saves a non-empty keyword into history category 2. Only when the insert returns a row id
     * other than -1 is the suggestion list grown: it is copied into an array one longer, the title
     * is appended and the array sorted. For example, ["Alien","Up"] plus "Jaws" gives
     * ["Alien","Jaws","Up"]. A new ArrayAdapter is set because one built on an array cannot grow.
     * An ErrorCodeException from the insert is only logged.
     */
    protected void redisplayDialog() {
        try {
            String movieTitle = searchField.getText().toString();
            if (movieTitle != null && movieTitle.length() > 0) {
                long rowId = Utilities.insertHistoryEntry(this,
                        2, movieTitle);
                if (rowId != -1) {
                    String[] newSet = new String[suggestions.length + 1];

                    System
                            .arraycopy(suggestions, 0, newSet, 0, suggestions.length);
                    newSet[newSet.length - 1] = movieTitle;
                    Arrays.sort(newSet);
                    suggestions = newSet;
                    arrayAdapter = new ArrayAdapter(this,
                            android.R.layout.simple_dropdown_item_1line,
                            suggestions);
                    searchField.setAdapter(arrayAdapter);
                }
            }
        } catch (ErrorCodeException e) {
            DebugLog.error("AUTO_COMPLETE", e.toString());
        }
    }

    /**
     * The request type follows the location button's icon type. Types 2 and 7 copy the selected
     * place's latitude and longitude and require its place and location to be non-null. Any other
     * type becomes type 1 with no coordinates. The keyword, which may be empty, and the list
     * parameters are then added, and the request is started on a new thread tagged FIND_MOV_REQ.
     */
    protected void getPresenter() {
        EventSearchRequest request = new EventSearchRequest();
        switch (locationButton.getIconType()) {
        case 2:
            request.setType(2);
            Location loc = locationButton.getPlaceAndRecord()
                    .getLocation();
            request.setLatitude(loc.getLatitude());
            request.setLongitude(loc.getLongitude());
            break;
        case 7:
            request.setType(7);
            loc = locationButton.getPlaceAndRecord().getLocation();
            request.setLatitude(loc.getLatitude());
            request.setLongitude(loc.getLongitude());
            break;
        default:
            request
                    .setType(1);
            break;
        }
        request.setKeyWord(searchField.getText().toString());
        request.setParameters(movieList
                .buildSearchParameters());
        request
                .setSourceType((byte) 2);
        FindMoviesRequestThread thread = new FindMoviesRequestThread(
                this, "FIND_MOV_REQ", request);
        thread.start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // from_map is read once at creation, not again on resume.
        fromMap = getIntent().getBooleanExtra("from_map", false);
        UiUtilities.hideWindowTitle(this);
        setContentView(R.layout.find_base_view);
        TextView viewNameText = (TextView) this.findViewById(R.id.fb_name);
        UiUtilities.applyTextStyle(this, viewNameText, R.string.IDS_MOVIES);
        searchField = (SearchAutoCompleteTextView) findViewById(R.id.fb_text);
        searchField.setHintRes(R.string.IDS_MOVIE_TITLE_OPTIONAL);
        searchField.setEllipsize(TextUtils.TruncateAt.END);

        // Loads suggestions from history category 2, the same category that redisplayDialog writes
        // to.
        suggestions = UiEngine.initialize(this).getChHelper().getHistoryTable().getContentsByCategory(2);
        arrayAdapter = new ArrayAdapter(this,
                android.R.layout.simple_dropdown_item_1line, suggestions);
        searchField.setAdapter(arrayAdapter);
        searchField.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                null);
        // The Enter key and the editor action are each handled by a listener class that holds this
        // activity.
        searchField.setKeyListener(this, new FindMoviesEnterKeyListener(this));
        searchField.setOnEditorActionListener(new FindMoviesEditorActionListener(this));

        ImageView searchBtn = (ImageView) findViewById(R.id.fb_text_more);
        searchBtn.setOnClickListener(new FindMoviesSearchClickListener(this));

        /** hookup the drop down button to the layout */
        LinearLayout linLayout = (LinearLayout) findViewById(R.id.fb_spinner_container);
        String facilityType = getIntent().getStringExtra("LOC_WIZARD_TYPE");
        locationButton = new LocWizardDropDownBtn(this);
        // The type comes from the intent's LOC_WIZARD_TYPE extra and is null when the extra is
        // absent.
        locationButton.setType(facilityType, 1);
        locationButton.clearLocation();
        locationButton
                .setOnContentChangedListener(new FindMoviesLocationListener(this));
        linLayout.addView(locationButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        /** hookup the movie preference list to the layout */
        LinearLayout layout = (LinearLayout) findViewById(R.id.fb_list_parent);
        movieList = new MovieWizardList(this);
        layout.addView(movieList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, 1));
        // When started with SEARCH_CONDITION_SEARCHTEXT, the text is filled in and the search
        // button is clicked in code. This step comes last so that every view and listener exists
        // before the search runs.
        Bundle searchTextBundle = getIntent().getExtras();
        if (searchTextBundle != null) {
            String text = searchTextBundle
                    .getString("SEARCH_CONDITION_SEARCHTEXT");
            if (text != null) {
                searchField.setText(text);
                searchBtn.performClick();
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Ids 3927451 to 3927453 return the progress, OK and error dialogs from dialogFactory. Id
        // 3927450 returns the exit dialog, and other ids go to the base class.
        switch (id) {
        case 3927450:
            dialog = UiUtilities.createExitDialog(this);
            break;
        case 3927451:
            dialog = dialogFactory.showProgressDialog();
            break;
        case 3927452:
            dialog = dialogFactory.showOkDialog();
            break;
        case 3927453:
            dialog = dialogFactory.getErrorDialog();
            break;
        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Removes the session cache entry keyed by the location button before the base class is
        // destroyed.
        SessionCache.getInstance(this).remove(locationButton.getKey());
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_home:
            AppNavigator.exitNavigation(this);
            break;
        case R.id.menu_exit:
            UiUtilities.runWhenReady(this, new ShowFindMoviesDialogTask(this));
            break;
        case R.id.menu_clear_all:
            postPrivacyFeedback();
            break;
        default:
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves focus to the option list on every resume.
        movieList.requestFocus();
    }

    /**
     * Replaced together with suggestions in redisplayDialog so the field's adapter always shows
     * the current array.
     */
    private ArrayAdapter arrayAdapter;
    private String[] suggestions;
}
