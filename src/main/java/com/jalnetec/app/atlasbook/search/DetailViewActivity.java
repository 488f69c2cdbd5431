/*
 * Shows the results of a paged search cache as pages dragged sideways, one page per result
 * position. Pages start as placeholder views in DragableSpace. prepareScreen inflates the layout
 * for a position and records it in screenCache, and fillScreen writes the result into it.
 * keepScreen, removeBackward and removeForward let callers keep only the pages near the current
 * one by swapping far pages back to placeholders. placeItems maps positions to results; it is
 * taken from the cache in onCreate and again in showResults, which also adds pages for results
 * that arrive later.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.atlasbook.search.extapp.ExtappLauncher;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.app.atlasbook.core.searchdata.SearchResultItem;
import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.ExtappContent;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Place detail screen: one page per result of the search cache entry named by "KEY_OF_CACHE",
 * swiped sideways, with the actions map, plan trip, share, add favorite and route options, a go
 * button that starts navigation, and a footer that moves to the next result.
 */
public class DetailViewActivity extends AbsResultListActivity {

    /** Detail type that shows a saved favorite; its menu offers deleting it. */
    private static final int TYPE_FAVORITE = 4;
    /** Detail type that shows a recent place; its menu offers deleting it. */
    private static final int TYPE_RECENT = 9;
    private static final int DIALOG_DELETE_FAVORITE = 1;
    private static final int DIALOG_DELETE_RECENT = 2;
    private static final int MENU_DELETE = 10;
    /** A description longer than this shows cut, with a link that opens it in full. */
    private static final int SHORT_TEXT_LENGTH = 120;

    /** Shortcut destination key kept from the last intent that named one. */
    static String shortcutKey;

    /**
     * Read from SEARCH_DETAIL_TYPE, default 0; types 4 and 9 add the delete menu item.
     */
    int detailType;
    String categoryName;
    CategoryInfo contactInfo;
    /**
     * -1 when the intent has no nav_route_option_key.
     */
    int routeOptions;
    int navigationSource;
    boolean navigationExtra;
    /**
     * Cleared on every resume.
     */
    boolean navigatedAway;
    boolean touchState;
    boolean favoriteChecked;
    String favoriteCheckKey = "FAVORITE_CHECKED";
    /**
     * True between onResume and onPause; volatile so a change is seen by other threads without
     * locking.
     */
    volatile boolean active;
    boolean dialogEnabled = true;
    int selectedIndex;

    /**
     * Index of the page on screen and the key into placeItems and screenCache; the header, footer,
     * favourite box and cache position follow it.
     */
    int currentScreen;
    DragableSpace screenView;
    /**
     * Guards the check-then-build in prepareScreen so a position is inflated at most once; only
     * prepareScreen takes it.
     */
    final Object screenLock = new Object();
    /**
     * Page views by position that have been built. removeBackward and removeForward drop entries
     * here and put placeholders back in their slots.
     */
    final Hashtable<Integer, View> screenCache = new Hashtable<Integer, View>();
    /**
     * Replaced by the cache's result table in onCreate and showResults; until then it is empty, so
     * lookups give null.
     */
    Hashtable placeItems = new Hashtable();
    /**
     * Results in cache order, rebuilt in full by each showResults.
     */
    final List<Object> placeTags = new ArrayList<Object>();
    Object currentDetail;

    View viewState;
    Button actionButton;
    ButtonBar buttonBar;
    CheckBox favoriteCheck;
    TextView headerText;
    TextView footerText;
    /**
     * Shared by all pages: fillScreen applies it to each page it fills, and toggleDetails applies
     * it to the page shown.
     */
    boolean detailsShown = true;

    List eventContents = new Vector();
    int eventIndex;

    ExtappLauncher extappLauncher;
    /**
     * A Handler made without a Looper binds to the constructing thread, the UI thread here, so
     * tasks posted to it run there.
     */
    final Handler storeHandler = new Handler();
    DetailViewRequest requestHandler;
    /**
     * callbackHandler and detailCallback are set in onCreate to the same DetailViewRequest object
     * as requestHandler.
     */
    StatusCallback callbackHandler;
    StatusCallback detailCallback;
    StatusCallback detailRequestListener;

    /**
     * Null when no result is stored at currentScreen or placeOf finds no place in it.
     */
    Place getCurrentPlace() {
        return placeOf(placeItems.get(Integer.valueOf(currentScreen)));
    }

    /** The place of a cached result: a POI's, an event's venue, an address, or the place itself. */
    static Place placeOf(Object item) {
        if (item instanceof POI) {
            return ((POI) item).getPlace();
        }
        if (item instanceof SearchResultItem) {
            return ((SearchResultItem) item).eventPlace;
        }
        if (item instanceof Place) {
            return (Place) item;
        }
        if (item instanceof com.jalnetec.nb.data.Location) {
            // Address results are bare locations.
            return new Place("", (com.jalnetec.nb.data.Location) item);
        }
        // Any other type gives null, which callers treat as no place.
        return null;
    }

    SavedPlace getCurrentItem() {
        Place place = getCurrentPlace();
        // A plain place is wrapped in a new SavedPlace, so the result is the cached object only if
        // it already was a SavedPlace.
        return place instanceof SavedPlace ? (SavedPlace) place : new SavedPlace(place);
    }

    SearchResultPager getStateStore() {
        return getCache();
    }

    /**
     * Marks the page now on screen with the given id; a page marked -1 takes no late fill.
     */
    void setCurrentScreenId(int id) {
        // Only the page at currentScreen is marked; if no child is there, nothing is marked.
        View v = screenView.getChildAt(currentScreen);
        if (v != null) {
            v.setId(id);
        }
    }

    /** Keeps the page at the position in the cache of built pages. */
    void keepScreen(int position, Hashtable<Integer, View> cache) {
        View v = screenView.getChildAt(position);
        if (v != null) {
            cache.put(Integer.valueOf(position), v);
        }
    }

    /** Drops the built pages more than one place before the position. */
    void removeBackward(int position, Hashtable<Integer, View> cache) {
        // Example: position 5 drops cached pages 3, 2, 1 and 0 and keeps 4 and 5. Positions not in
        // the cache are left alone.
        for (int i = position - 2; i >= 0; i--) {
            if (cache.remove(Integer.valueOf(i)) != null) {
                replaceScreen(i, new View(this));
            }
        }
    }

    /** Drops the built pages more than one place after the position. */
    void removeForward(int position, Hashtable<Integer, View> cache) {
        // Example with 10 pages at position 5: cached pages 7 to 9 are dropped and 6 is kept.
        for (int i = position + 2; i < screenView.getChildCount(); i++) {
            if (cache.remove(Integer.valueOf(i)) != null) {
                replaceScreen(i, new View(this));
            }
        }
    }

    private void replaceScreen(int position, View v) {
        // A child must exist at the position. Its layout params are reused so the new view fills
        // the same slot, and removing then adding at one index keeps the other pages in place.
        ViewGroup.LayoutParams params = screenView.getChildAt(position).getLayoutParams();
        screenView.removeViewAt(position);
        screenView.addView(v, position, params);
    }

    /**
     * Builds the page view for a position unless it is built already; its id is the position.
     */
    void prepareScreen(int position) {
        synchronized (screenLock) {
            // Returns early when the page is already built or the position is past the last page;
            // for example, with 3 pages, position 3 does nothing.
            if (screenCache.get(Integer.valueOf(position)) != null || position >= screenView.getChildCount()) {
                return;
            }
            View v = getLayoutInflater().inflate(R.layout.location_detail, null);
            v.setId(position);
            screenCache.put(Integer.valueOf(position), v);
            replaceScreen(position, v);
        }
    }

    /**
     * Fills a page from the cached result at the position.
     */
    static void fillScreen(DetailViewActivity activity, View v, int position) {
        // A position not yet in placeItems gives null, which is not a movie and has no place, so
        // the page is left unchanged.
        Object item = activity.placeItems.get(Integer.valueOf(position));
        if (item instanceof EventContent) {
            // A movie has no place: its page shows the title and rating only.
            EventContent movie = (EventContent) item;
            ((TextView) v.findViewById(R.id.loc_detail_name)).setText(movie.getName());
            ((TextView) v.findViewById(R.id.loc_detail_cate)).setText(movie.getMPAARating());
            return;
        }
        Place place = placeOf(item);
        if (place == null) {
            return;
        }
        ((TextView) v.findViewById(R.id.loc_detail_name)).setText(place.getName());
        StringBuilder address = new StringBuilder();
        if (place.getLocation() != null) {
            // Non-empty address lines are joined with newlines; for example, lines A, empty and B
            // give A and B on two lines.
            for (String line : Utilities.getAddressLines(place.getLocation())) {
                if (line != null && line.length() > 0) {
                    if (address.length() > 0) {
                        address.append('\n');
                    }
                    address.append(line);
                }
            }
            ((TextView) v.findViewById(R.id.loc_detail_lat)).setText(String.valueOf(place.getLocation().getLatitude()));
            ((TextView) v.findViewById(R.id.loc_detail_lon)).setText(String.valueOf(place.getLocation().getLongitude()));
        }
        ((TextView) v.findViewById(R.id.loc_detail_address)).setText(address.toString());
        TextView category = (TextView) v.findViewById(R.id.loc_detail_cate);
        // The place's first category wins, and categoryName from the intent is only a fallback.
        // With neither, the field keeps its text.
        if (place.getCategoriesCount() > 0) {
            category.setText(place.getCategory(0).getName());
        } else if (activity.categoryName != null) {
            category.setText(activity.categoryName);
        }

        List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        // Rows are built in a fixed order: the distance for a POI, then each phone number, then
        // each short detail.
        if (item instanceof POI) {
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("value", activity.getString(R.string.IDS_DISTANCE) + ": "
                    + Utilities.formatDistanceKm(activity, ((POI) item).getDistance()));
            rows.add(row);
        }
        for (int i = 0; i < place.getPhoneNumberCount(); i++) {
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("value", activity.getString(R.string.IDS_PHONE) + ": "
                    + Utilities.formatPhoneNumber(place.getPhoneNumber(i)));
            rows.add(row);
        }
        TextView description = (TextView) v.findViewById(R.id.poi_description_parent);
        // Hidden first, so refilling a page hides an earlier cut description when no long detail
        // is left.
        description.setVisibility(View.GONE);
        for (int i = 0; i < place.getPlaceDetailsCount(); i++) {
            Pair detail = place.getPlaceDetail(i);
            String text = detail.getKey() + ": " + detail.getValue();
            // Example: a 150-character text shows its first 120 characters plus "...", while a
            // text of exactly 120 characters goes into the list rows.
            if (text.length() > SHORT_TEXT_LENGTH) {
                // The long text shows cut; its link shows it in full with the key in bold.
                SpannableString cut = new SpannableString(text.substring(0, SHORT_TEXT_LENGTH) + "...");
                // The span covers the whole cut text, so a click anywhere on it reaches the span.
                // LinkMovementMethod lets spans on the view receive clicks.
                cut.setSpan(new HighlightSpan(activity, text, detail.getKey()), 0, cut.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                description.setText(cut);
                description.setMovementMethod(LinkMovementMethod.getInstance());
                description.setVisibility(View.VISIBLE);
            } else {
                HashMap<String, String> row = new HashMap<String, String>();
                row.put("value", text);
                rows.add(row);
            }
        }
        ListView details = (ListView) v.findViewById(R.id.poi_details_list);
        details.setAdapter(new DetailSpanAdapter(activity, activity, rows, R.layout.poi_details_item,
                new String[] { "value" }, new int[] { R.id.det_value }));
        details.setVisibility(activity.detailsShown ? View.VISIBLE : View.GONE);

        LinearLayout extapps = (LinearLayout) v.findViewById(R.id.poi_ext_layout);
        // Old buttons are removed first, so refilling a page does not add them twice.
        extapps.removeAllViews();
        Vector contents = place.getExtappContents();
        if (contents != null) {
            for (int i = 0; i < contents.size(); i++) {
                ExtappContent content = (ExtappContent) contents.get(i);
                Button button = new Button(activity);
                button.setText(content.getFcName());
                button.setOnClickListener(new ExtappClickListener(activity, content, item, "detail"));
                extapps.addView(button);
            }
        }
        if (item instanceof POI) {
            // The picture and the other enhanced data arrive later through bindScreenData.
            new Thread(new PoiDetailCallback(activity, (POI) item, position)).start();
        }
    }

    /** Shows the picture that came for a page. */
    void bindScreenData(View v, int position, byte[] data, String tag) {
        Logger.debug(this, "bind data " + tag + " to screen " + position);
        // Without data, or with data that decodeByteArray cannot read as an image, the picture is
        // left as it was.
        if (data == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            ImageView pic = (ImageView) v.findViewById(R.id.poi_pic);
            pic.setImageBitmap(bitmap);
            pic.setVisibility(View.VISIBLE);
        }
    }

    /** Asks the engine for the details of the result at the position. */
    void loadDetail(int key, int position) {
        // Runs on a new thread for each call, so the UI thread does not wait for the request.
        new Thread(new DetailStatusListener(this, position)).start();
    }

    /** Fills the page at the position once it is built. */
    void updateScreen(int position) {
        // Only built pages are filled; a placeholder page stays empty until prepareScreen builds
        // it.
        View v = screenCache.get(Integer.valueOf(position));
        if (v != null) {
            fillScreen(this, v, position);
        }
    }

    void loadMore() {
        // Without a cache, or when the cache is not paged, nothing is requested.
        if (getCache() != null && getCache().isPaged()) {
            showNext();
        }
    }

    /** The cache keeps the position of the page now shown, and the favourite box follows it. */
    void onScreenChanged() {
        // Must run after currentScreen changes. The cache position is what onCreate reads back to
        // choose the first page.
        selectedIndex = currentScreen;
        if (getCache() != null) {
            getCache().setCurrentPosition(currentScreen);
        }
        // The box is checked exactly when the shown place is a SavedPlace; setChecked notifies the
        // check listener when the state changes.
        favoriteCheck.setChecked(getCurrentPlace() instanceof SavedPlace);
    }

    void updateHeader() {
        // One-based: page index 0 of 5 pages shows "1 / 5".
        headerText.setText((currentScreen + 1) + " / " + screenView.getChildCount());
    }

    void updateFooter() {
        Object next = placeItems.get(Integer.valueOf(currentScreen + 1));
        // On the last page, or when the next result has not arrived, the footer is hidden.
        if (next == null) {
            footerText.setVisibility(View.GONE);
            return;
        }
        Place place = placeOf(next);
        footerText.setText(getString(R.string.IDS_NEXT) + ": "
                + (place != null ? place.getName() : next instanceof EventContent ? ((EventContent) next).getName() : ""));
        footerText.setVisibility(View.VISIBLE);
    }

    /** Shows or hides the detail rows of the page now shown. */
    void toggleDetails() {
        // The flag also applies to pages that fillScreen fills later.
        detailsShown = !detailsShown;
        View v = screenCache.get(Integer.valueOf(currentScreen));
        if (v != null) {
            v.findViewById(R.id.poi_details_list).setVisibility(detailsShown ? View.VISIBLE : View.GONE);
        }
    }

    /** The call button dials the first phone number of the place now shown. */
    void onDetailButtonClicked() {
        Place place = getCurrentPlace();
        // Nothing happens when no place is shown or the place has no phone numbers.
        if (place != null && place.getPhoneNumberCount() > 0) {
            Object item = placeItems.get(Integer.valueOf(currentScreen));
            if (item instanceof POI) {
                // Only POI results are reported to the engine before dialing; the number dialed is
                // always the first one, formatted.
                UiEngine.getInstance().dispatch(50006,
                        new Object[] { Byte.valueOf((byte) 5), item, "detail" }, null);
            }
            UiUtilities.dialPhone(this, Utilities.formatPhoneNumber(place.getPhoneNumber(0)));
        }
    }

    void showDetail(Object detail) {
        // Any non-null detail triggers a refill of the current page from placeItems.
        if (detail != null) {
            updateScreen(currentScreen);
        }
    }

    @Override
    protected void showResults(SearchResultPager cache) {
        // The cache's table replaces placeItems, so pages read results straight from it.
        placeItems = cache.getResultCache();
        int count = cache.getResultCount();
        // Pages for results that came with a later page are added at the end.
        for (int i = screenView.getChildCount(); i < count; i++) {
            // Each new page is a placeholder until prepareScreen builds it, and pages are never
            // removed here. For example, 10 pages and 15 results add positions 10 to 14.
            screenView.addView(new View(this), i, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }
        placeTags.clear();
        for (int i = 0; i < count; i++) {
            placeTags.add(cache.getResultAt(i));
        }
        // The current page is built and filled before the header and footer, which read the page
        // count and the next result.
        prepareScreen(currentScreen);
        updateScreen(currentScreen);
        updateHeader();
        updateFooter();
    }

    @Override
    protected void requestMoreResults() {
        // Posted to the handler, so the task runs later on the UI thread rather than inside the
        // caller.
        storeHandler.post(new DetailViewLocalSearchTask(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtilities.hideWindowTitle(this);
        setContentView(R.layout.place_detail_layout);

        detailType = getIntent().getIntExtra("SEARCH_DETAIL_TYPE", 0);
        categoryName = getIntent().getStringExtra("category_name");
        routeOptions = getIntent().getIntExtra("nav_route_option_key", -1);
        String key = getIntent().getStringExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY");
        if (key != null) {
            shortcutKey = key;
        }
        int personId = getIntent().getIntExtra("contact_person_id", -1);
        if (personId != -1) {
            contactInfo = UiUtilities.getContactInfo(this, personId,
                    getIntent().getIntExtra("contact_address_type", -1));
        }

        extappLauncher = new ExtappLauncher(this, getApplication());
        requestHandler = new DetailViewRequest(this, storeHandler);
        callbackHandler = requestHandler;
        detailCallback = requestHandler;
        detailRequestListener = new MovieDetailRequest(this);

        SearchResultPager cache = getCache();
        int count = cache == null ? 0 : cache.getResultCount();
        // The stored position is clamped into range. For example, a stored 7 with 5 results gives
        // 4; with no results, count - 1 is -1, which is raised to 0.
        currentScreen = cache == null ? 0 : Math.max(0, Math.min(cache.getCurrentPosition(), count - 1));
        selectedIndex = currentScreen;
        if (cache != null) {
            placeItems = cache.getResultCache();
        }
        View first = getLayoutInflater().inflate(R.layout.location_detail, null);
        // The first page is built ahead and handed to DragableSpace, which gets at least one page
        // even when the cache is empty.
        first.setId(currentScreen);
        screenCache.put(Integer.valueOf(currentScreen), first);
        screenView = new DragableSpace(this, currentScreen, new DetailViewScreenListener(this), Math.max(count, 1),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT), first);
        viewState = findViewById(R.id.screen);
        ((ViewGroup) viewState).addView(screenView);

        headerText = (TextView) findViewById(R.id.l_r_header_info);
        headerText.setOnClickListener(new DetailToggleClickListener(this));
        footerText = (TextView) findViewById(R.id.link_button);
        footerText.setOnClickListener(new DetailFooterClickListener(this));

        actionButton = (Button) findViewById(R.id.btn_detail_go);
        actionButton.setOnClickListener(new DetailViewClickListener(this));
        actionButton.setOnTouchListener(new ButtonBackgroundTouchListener(this, actionButton));
        findViewById(R.id.phone_detail).setOnClickListener(new DetailButtonClickListener(this));

        favoriteCheck = (CheckBox) findViewById(R.id.checkbox);
        favoriteCheck.setOnCheckedChangeListener(new DetailFavoriteCheckListener(this));

        Button shortcut = (Button) findViewById(R.id.shortcut_btn);
        // The shortcut needs a kept shortcut key and a place on the first page shown. Its listener
        // holds that place, not whichever page is shown later.
        if (shortcutKey != null && getCurrentPlace() != null) {
            shortcut.setOnClickListener(new ShortcutClickListener(this, getCurrentPlace()));
            shortcut.setVisibility(View.VISIBLE);
        } else {
            shortcut.setVisibility(View.GONE);
        }

        // Icon keys 0 to 4 match the order of the labels below.
        Hashtable<Integer, Integer> icons = new Hashtable<Integer, Integer>();
        icons.put(0, R.drawable.menu_map);
        icons.put(1, R.drawable.plan_trip);
        icons.put(2, R.drawable.menu_share);
        icons.put(3, R.drawable.menu_add_fav);
        icons.put(4, R.drawable.menu_trip_option);
        buttonBar = new ButtonBar(this, icons, new String[] { getString(R.string.IDS_MAP),
                getString(R.string.IDS_PLAN_TRIP), getString(R.string.IDS_SHARE),
                getString(R.string.IDS_ADD_TO_FAVORITES), getString(R.string.IDS_ROUTE_OPTIONS) }, 0);
        buttonBar.setButtonBarEventListener(new DetailActionHandler(this));
        ((LinearLayout) findViewById(R.id.button_layout)).addView(buttonBar);
    }

    @Override
    protected void onResume() {
        // Both flags are reset before the base onResume runs.
        active = true;
        navigatedAway = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DIALOG_DELETE_FAVORITE:
            return DialogFactory.createBasicDialog(this, false)
                    .setMessage(getString(R.string.IDS_DELETE_THIS_FAVORITE))
                    .setPositiveButton(getString(R.string.IDS_YES), new DetailDeleteClickListener(this))
                    .setNegativeButton(getString(R.string.IDS_NO), new DetailCancelClickListener(this))
                    .build();
        case DIALOG_DELETE_RECENT:
            return DialogFactory.createBasicDialog(this, false)
                    .setMessage(getString(R.string.IDS_DELETE_THIS_RECENT_SEARCH))
                    .setPositiveButton(getString(R.string.IDS_YES), new DeleteConfirmListener(this))
                    .setNegativeButton(getString(R.string.IDS_NO), new DetailDismissClickListener(this))
                    .build();
        case 3927450:
            return UiUtilities.createExitDialog(this);
        case 3927451:
            // Ids 3927451 to 3927453 are built by the request handler: the progress, OK and error
            // dialogs.
            return requestHandler.showProgressDialog();
        case 3927452:
            return requestHandler.showOkDialog();
        case 3927453:
            return requestHandler.getErrorDialog();
        default:
            return super.onCreateDialog(id);
        }
    }

    @Override
    protected void populateOptionsMenu(android.view.Menu menu) {
        // The delete item is added only for favourites (4) and recents (9); other types get the
        // basic menu only.
        if (detailType == TYPE_FAVORITE || detailType == TYPE_RECENT) {
            menu.add(0, MENU_DELETE, 0, R.string.IDS_DELETE);
        }
        getMenuInflater().inflate(R.menu.basic_option_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
        case MENU_DELETE:
            // Only types 4 and 9 have this item, so any type other than 4 opens the recent-delete
            // dialog.
            showDialog(detailType == TYPE_FAVORITE ? DIALOG_DELETE_FAVORITE : DIALOG_DELETE_RECENT);
            return true;
        case R.id.menu_exit:
            UiUtilities.runWhenReady(this, new DetailViewShowDialogTask(this));
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The D-pad moves between pages like a drag, and the key is consumed so the base class
        // does not handle it too.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            screenView.nextScreen();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            screenView.previousScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
