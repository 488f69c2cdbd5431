/*
 * Hosts the main "go to" search screen as a two-page ViewFlipper. Page 0 holds the main choices,
 * whose buttons are bound by an orientation-specific FindViewLifecycle controller, and page 1
 * lists a movies row and an events row. viewState records which page is showing and drives the
 * back button, the options menu and page restoration after rotation or resume. The from_map and
 * LOC_WIZARD_TYPE extras are re-read in onResume and forwarded to the search activities launched
 * from here. The slide animations are loaded in onCreate, so animated page changes depend on
 * onCreate having run.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.commonui.LocWizardChooseListActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.SearchResultCache;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.atlasbook.singlesearch.SingleSearchActivity;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Hashtable;

public class FindMainView extends BaseActivity {

    /**
     * Receives focus after a configuration change when it does not already have it.
     */
    private LinearLayout mainLayout;
    /**
     * Recreated on every setupLayout call, so a rotation replaces the controller with a new
     * instance.
     */
    private FindViewLifecycle viewController;

    /**
     * Re-read from the intent on each onResume and passed as the from_map extra. It also chooses
     * between the map and the detail view when opening the home or work place.
     */
    private boolean fromMap;
    /**
     * Map keys for each child-list row: R1 holds the icon resource, R2 the label and R3 the type
     * code. Only R1 and R2 are bound to views by the adapter.
     */
    private final String iconKey = "R1";
    private final String textKey = "R2";
    private final String countKey = "R3";

    /**
     * Type codes stored under R3: 10 for the movies row and 11 for the events row.
     */
    private final int moviesType = 10;
    private final int eventsType = 11;
    private Animation slideInLeft;
    private Animation slideInRight;
    private Animation slideOutLeft;
    private Animation slideOutRight;
    private ViewFlipper contentFlipper;
    private TextView titleView;
    /**
     * Starts on the main page. Because this field survives onConfigurationChanged, the same page
     * can be re-shown in the newly inflated layout.
     */
    private ViewMode viewState = ViewMode.SHOW_MAIN_VIEW;
    private boolean fromNav = false;
    /**
     * Overwritten in onResume with the intent's LOC_WIZARD_TYPE extra, which is null when the
     * extra is absent; it is forwarded unchanged.
     */
    private String locWizardType = "";

    /**
     * Sets viewState first so that back handling and the options menu follow the new page. The
     * main page slides in from the right and the child page from the left; with isAnimation false
     * the flipper's animation is cleared instead. Showing the child page restyles its title and
     * rebuilds its list every time, because both live inside page 1 of the current layout.
     */
    private void showView(ViewMode targetMode, boolean isAnimation) {
        viewState = targetMode;
        if (targetMode == ViewMode.SHOW_MAIN_VIEW) {
            if (isAnimation) {
                contentFlipper.setInAnimation(slideInRight);
                contentFlipper.setOutAnimation(slideOutRight);
            } else {
                contentFlipper.clearAnimation();
            }
            contentFlipper.setDisplayedChild(0);
        } else if (targetMode == ViewMode.SHOW_CHILD_VIEW) {
            if (isAnimation) {
                contentFlipper.setInAnimation(slideInLeft);
                contentFlipper.setOutAnimation(slideOutLeft);
            } else {
                contentFlipper.clearAnimation();
            }
            contentFlipper.setDisplayedChild(1);
            // titleView is reassigned here, so afterwards it refers to the child title rather than
            // the main title.
            titleView = (TextView) findViewById(R.id.find_child_list_title);
            UiUtilities.applyTextStyle(this, titleView, R.string.IDS_MOVIES_EVENTS);
            populateChildList();
        }
    }

    @SuppressWarnings("unchecked")
    private void populateChildList() {
        // Reuses the single listener created in the constructor for each rebuilt list.
        CustomListView listView = (CustomListView) findViewById(R.id.find_child_list);
        listView.setOnItemClickListener(itemClickListener);
        FindMainListAdapter adapter = buildChildAdapter();
        listView.setAdapter(adapter);
        // Moves focus into the list so key navigation starts there.
        listView.requestFocus();
    }

    @SuppressWarnings("unchecked")
    private FindMainListAdapter buildChildAdapter() {
        Hashtable[] elements = new Hashtable[] {
                new Hashtable(), new Hashtable()
        };

        elements[0].put(iconKey, R.drawable.movies_icon);
        elements[0].put(textKey, getString(R.string.IDS_MOVIES));
        elements[0].put(countKey, moviesType);
        elements[1].put(iconKey, R.drawable.events_icon);
        elements[1].put(textKey, getString(R.string.IDS_EVENTS));
        elements[1].put(countKey, eventsType);

        ArrayList data = new ArrayList(elements.length);
        for (int index = 0; index < elements.length; index++) {
            data.add(elements[index]);
        }

        // The from-keys and to-ids arrays pair by index: R1 goes to fl_icon and R2 goes to
        // fl_text.
        return new FindMainListAdapter(this, this, data,
                R.layout.find_child_list_item, new String[] {
                        iconKey, textKey
                }, new int[] {
                        R.id.fl_icon, R.id.fl_text
                });
    }

    /**
     * Assigned in the constructor, before onCreate, so it exists before any list is populated.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public FindMainView() {
        super();
        itemClickListener = new FindMainItemClickListener(this);
    }

    /***
     * setup layout according to orientation and bind event handlers
     * 
     * @param orientation specifies orientation of the device
     */
    public void setupLayout(int orientation) {
        // Inflates a fresh layout, so after each call every view reference and the controller
        // below must be looked up or created again.
        setContentView(R.layout.find_mainview);

        titleView = (TextView) findViewById(R.id.find_title);
        UiUtilities.applyTextStyle(this, titleView, R.string.IDS_GO_TO_CAP);

        mainLayout = (LinearLayout) findViewById(R.id.find_mainview);
        contentFlipper = (ViewFlipper) findViewById(R.id.content_parent);

        // Portrait gets FindMainListController. Every other orientation value gets
        // FindMainPresenter.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewController = new FindMainListController(this);
        } else {
            viewController = new FindMainPresenter(this);
        }
        viewController.bindButtons();
    }

    @Override
    public final void populateOptionsMenu(Menu optionsMenu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.findmain_option_menu, optionsMenu);
        // The roadside item is removed only while the child page shows.
        if (viewState == ViewMode.SHOW_CHILD_VIEW) {
            optionsMenu.removeItem(R.id.menu_roadside);
        }
    }

    /**
     * Stores the position in requestState, which is not declared in this class;
     * getSelectedPosition reads it back.
     */
    public void setSelectedPosition(int position) {
        requestState = position;
    }

    public int getSelectedPosition() {
        return requestState;
    }

    public boolean isFromNav() {
        return fromNav;
    }

    /**
     * Opens single search with source type 3, passes from_map and suppresses the transition
     * animation.
     */
    protected void startAddressSearch() {
        startActivity(new Intent(this, SingleSearchActivity.class)
                .putExtra("ssb_source_type", 3)
                .putExtra("from_map", fromMap)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }

    protected void startFindEvents() {
        startActivity(new Intent(this, FindEventsView.class).putExtra(
                "from_map", fromMap).putExtra("LOC_WIZARD_TYPE",
                locWizardType));
    }

    protected void startFindMovies() {
        startActivity(new Intent(this, FindMoviesView.class).putExtra("from_map",
                fromMap).putExtra("LOC_WIZARD_TYPE", locWizardType));
    }

    /**
     * Loads the favourite through loadFavoriteByType2; when none exists,
     * AppNavigator.addWorkFavorite is called. Coming from the map, the place goes into a one-entry
     * table keyed 0, is cached as type 9 with count 1, and its position is set to 0 so that single
     * entry is current. The cache key and detail flags are then added to this activity's own
     * intent, which is handed to openMapOrMain. Otherwise the detail view opens directly.
     */
    protected void openHomePlace() {
        SavedPlace place = Utilities.loadFavoriteByType2(this);
        if (place == null) {
            AppNavigator.addWorkFavorite(this);
        } else {
            if (fromMap) {
                Hashtable results = new Hashtable();
                results.put(0, place);
                SearchResultCache cache = UiEngine.getInstance()
                        .getGaHelper();
                // The returned key is put in the KEY_OF_CACHE extra so the receiving side can find
                // this result set.
                int key = cache.cacheResults((byte) 9, results,
                        (short) 1);

                cache.getEntry(key).setCurrentPosition(0);
                Intent intent = getIntent();
                intent.putExtra("KEY_OF_CACHE", key);
                intent.putExtra("SEARCH_DETAIL_TYPE", 9);
                intent.putExtra("map_showpoi_single", true);

                AppNavigator.openMapOrMain((Context) this, intent, (Place) place);
            } else {
                Utilities.openDetailView(place);
            }
        }
    }

    /**
     * Follows the same flow as openHomePlace, but the place comes from loadFavoriteByType and a
     * missing place leads to AppNavigator.addHomeFavorite.
     */
    protected void openWorkPlace() {
        SavedPlace place = Utilities.loadFavoriteByType(this);
        if (place == null) {
            AppNavigator.addHomeFavorite(this);
        } else {
            if (fromMap) {
                Hashtable results = new Hashtable();
                results.put(0, place);
                SearchResultCache cache = UiEngine.getInstance()
                        .getGaHelper();
                int key = cache.cacheResults((byte) 9, results,
                        (short) 1);

                cache.getEntry(key).setCurrentPosition(0);
                Intent intent = getIntent();
                intent.putExtra("KEY_OF_CACHE", key);
                intent.putExtra("SEARCH_DETAIL_TYPE", 9);
                intent.putExtra("map_showpoi_single", true);

                AppNavigator.openMapOrMain((Context) this, intent, (Place) place);
            } else {
                Utilities.openDetailView(place);
            }
        }
    }

    protected void startFindBusiness() {
        startActivity(new Intent(this, FindBusinessView.class).putExtra(
                "from_map", fromMap).putExtra("LOC_WIZARD_TYPE",
                locWizardType));
    }

    /**
     * Opens the location wizard list at position 2 in add-new-favourite mode.
     */
    protected void startFavoritePicker() {
        startActivity(new Intent(this, LocWizardChooseListActivity.class)
                .putExtra("SEARCH_ADDRESS_PLACE_MODE", true)
                .putExtra("LOC_WIZARD_SELECTED_POSITION", 2)
                .putExtra("IS_ADD_NEW_FAVORITE",
                        true).putExtra("from_map", fromMap));
    }

    /**
     * Opens the same list at position 3, without the add-new flag.
     */
    protected void startLocationPicker() {
        startActivity(new Intent(this, LocWizardChooseListActivity.class)
                .putExtra("SEARCH_ADDRESS_PLACE_MODE", true)
                .putExtra("LOC_WIZARD_SELECTED_POSITION", 3).putExtra(
                        "from_map", fromMap));
    }

    protected void startCountryPicker() {
        String country = AppSettings.getInstance(this).getCountry();
        Intent intent = new Intent(this, LocWizardChooseListActivity.class)
                .putExtra("SEARCH_ADDRESS_PLACE_MODE", true).putExtra(
                        "LOC_WIZARD_SELECTED_POSITION", 7).putExtra(
                        "from_map", fromMap);
        // country_code is sent only when a non-empty country is saved; a null or empty country
        // adds no extra.
        if (country != null && country.length() > 0) {
            intent.putExtra("country_code", country);
        }
        startActivity(intent);
    }

    /**
     * onBackPressed() we must override this to handle the back button
     */
    @Override
    public void onBackPressed() {
        // Back on the child page slides to the main page instead of leaving. Only on the main page
        // does back reach the base class.
        if (viewState == ViewMode.SHOW_CHILD_VIEW) {
            showView(ViewMode.SHOW_MAIN_VIEW, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        /**
         * <ol>
         * <li>setup the layout accroding to the new config
         * <li>focus on the main layout
         * </ol>
         */
        setupLayout(newConfig.orientation);
        // The new layout starts on page 0, so the saved viewState is re-applied without animation,
        // rebuilding the child list if needed. The new controller is then refreshed and the main
        // layout focused.
        showView(viewState, false);
        viewController.onRefresh();

        if (!mainLayout.hasFocus()) {
            mainLayout.requestFocus();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        UiUtilities.hideWindowTitle(this);
        // The layout is set before the animations load; nothing in setupLayout uses the
        // animations, so this order works.
        setupLayout(getResources().getConfiguration().orientation);
        slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        slideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 3927450 is handled here, returning the exit dialog; every other id goes to the
        // base class.
        if (id == 3927450) {
            return UiUtilities.createExitDialog(this);
        }
        return super.onCreateDialog(id);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                AppNavigator.exitNavigation(this);
                break;
            case R.id.menu_roadside:
                startActivity(new Intent(this, RoadsideAssistanceActivity.class));
                break;
            case R.id.menu_exit:
                // The exit dialog is not shown directly; FindMainDialogRunnable is passed to
                // runWhenReady.
                UiUtilities.runWhenReady(this, new FindMainDialogRunnable(this));
                break;
            default:
                // Unhandled item ids return false so other handlers can process them.
                return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fromNav is reset on each resume and becomes true only when the extras carry FROM_NAV as
        // true.
        fromNav = false;
        boolean fromNearBy = false;
        Bundle newIntentExtras = getIntent().getExtras();
        fromMap = getIntent().getBooleanExtra("from_map", false);
        locWizardType = getIntent().getStringExtra("LOC_WIZARD_TYPE");
        if (newIntentExtras != null) {
            fromNav = newIntentExtras.getBoolean("FROM_NAV");
            fromNearBy = getIntent().getBooleanExtra("FROM_NEARBY", false);
        }
        // Unless arriving from navigation or nearby, the navigation status is reset to 0 and
        // transient types are removed from the helper's cache.
        if (!(fromNav || fromNearBy)) {
            LocWizardDropDownBtn.setNavigationStatus((byte) 0);
            UiEngine.initialize(this).getGaHelper()
                    .removeTransientTypes();
        }
        // While the child page is showing, its list is rebuilt on every resume before the
        // controller's onResume runs.
        if (viewState == ViewMode.SHOW_CHILD_VIEW) {
            populateChildList();
        }
        viewController.onResume();
    }

    protected void showChildView() {
        showView(ViewMode.SHOW_CHILD_VIEW, true);
    }
}
