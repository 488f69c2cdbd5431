/*
 * Shows a chooser list whose source depends on the mode extra: saved favorites (mode 2), recent
 * places (3), nearby or per-country airports from a cursor (6), or contact postal addresses (7).
 * Picking a row either writes the choice into the shared SessionCache under wizardType and
 * finishes with RESULT_OK, or, in address-place mode, caches the list in the search result cache
 * and opens a detail screen or the map. onCreate reads extras and views, and onResume rebuilds and
 * re-sorts the list for these modes each time the screen returns. Typed search text is applied
 * through SearchFilter2 or the cursor adapter's filter query provider. Cursors registered through
 * startManagingCursor are tracked locally and closed in onDestroy.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.SearchResultCache;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.AirportDatabase;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.search.AddressResultList;
import com.jalnetec.app.atlasbook.search.AirportResultList;
import com.jalnetec.app.atlasbook.search.CategoryInfo;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.atlasbook.search.FavoriteDetailActivity;
import com.jalnetec.app.atlasbook.search.ResultViewBinder;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place;
import com.jalnetec.util.StringUtil;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class LocWizardChooseListActivity extends BaseActivity {

    /**
     * Cleared by startGeocode just before a geocode request is dispatched.
     */
    boolean resultPending = false;
    /**
     * Upper bound on airport rows requested from findNearby in loadSearchResults.
     */
    private static final int MAX_RESULTS = 300;
    /**
     * Static, so it is shared by every instance of this screen; onCreate overwrites it from the
     * engine or from the special-location extras, and both findNearby and isCountryChanged read
     * it.
     */
    static Location currentLocation;
    View emptyView;
    /**
     * Filled only by addContactEntry, one entry per contact row that survives de-duplication, so
     * index i here matches index i in categoryInfos.
     */
    ArrayList postalList = new ArrayList();
    /**
     * CategoryInfo objects used as contact holders: count holds the row id and total holds the
     * postal type, which categoryPrefix and categoryName search by id.
     */
    ArrayList categoryInfos = new ArrayList();
    SessionCache sessionCache;
    CustomListView listView;
    String wizardType;
    /**
     * Read from the session cache for wizardType in onCreate; showSearchResult compares it against
     * fixed values to decide whether a contact name and label go into the chosen place.
     */
    private int wizardMode;
    private CountrySpinner countrySpinner;
    /**
     * Starts as the engine's country code and is replaced by the "country_code" extra when
     * present; isCountryChanged compares it with the current location's country.
     */
    String countryCode;
    /**
     * The raw "country_code" extra, null when absent; startGeocode prefers it over the country
     * stored in AppSettings.
     */
    private String countryCodeArg;
    SearchEditTextView searchText;
    /**
     * Keys into the row Hashtables that SimpleAdapter and SearchFilter2 map onto the result item
     * views.
     */
    private static final String KEY_NAME = "key_name";

    private static final String KEY_ADDRESS = "key_add";

    private static final String KEY_PHONE = "key_phone";

    /**
     * Row keys for the contact list layout: display name, joined postal address and the type
     * label.
     */
    private static final String KEY_CONTACT_NAME = "CONTACT_NAME";
    private static final String KEY_CONTACT_POSTAL = "CONTACT_POSTAL";
    private static final String KEY_CONTACT_TYPE = "CONTACT_TYPE";

    /**
     * Menu.FIRST is 1, so the option ids here are 3 for delete-all recents, 4 for delete-all
     * favorites and 5 for feedback, while the two sort items use 0 and 1, the same numbers as
     * SORT_MODE_RECENT and SORT_MODE_NAME.
     */
    private static final int MENU_DELETE_RECENT = Menu.FIRST + 2;

    private static final int MENU_DELETE_FAVORITES = Menu.FIRST + 3;

    private static final int MENU_SORT_RECENT = 0;

    private static final int MENU_SORT_NAME = 1;

    private static final int MENU_FEEDBACK = Menu.FIRST + 4;

    /**
     * Mode value that selects the favorites list in refreshList, the menus and the selection
     * handlers; modes 3, 6 and 7 are written as bare numbers elsewhere.
     */
    private static final int MODE_FAVORITES = 2;

    public static final int SORT_MODE_RECENT = 0;

    public static final int SORT_MODE_NAME = 1;

    /**
     * Favorites are sorted with NAME_COMPARATOR and recents with LOCALIZED_NAME_COMPARATOR by
     * sortByName; MOD_TIME_COMPARATOR serves both lists in sortByRecent.
     */
    public static final Comparator NAME_COMPARATOR = new NameComparator();
    private static final Comparator LOCALIZED_NAME_COMPARATOR = new LocalizedNameComparator();

    private static final Comparator MOD_TIME_COMPARATOR = new ModTimeComparator();
    /**
     * Read from the "from_map" extra; when set, a selection is shown through
     * AppNavigator.openMapOrMain instead of a detail activity.
     */
    boolean fromMap;
    /**
     * When false a pick is returned to the wizard through the session cache; when true the pick
     * opens a detail view or the map instead.
     */
    boolean addressPlaceMode = false;

    /**
     * Both request codes hold 1001, so the REQUEST_CODE check in onActivityResult also matches
     * results coming back from AirportResultList.
     */
    public static final int REQUEST_CODE = 1001;
    public static final int REQUEST_CODE_2 = 1001;

    private boolean isAddNewFavorite = false;
    /**
     * -999 is the same no-results key that showSearchResult and handleAirportResult test for.
     */
    private int lastCacheKey = -999;
    /**
     * Set from the "from_favorite_detail_activity" extra; it drops the contact prefix in
     * showSearchResult, changes the label text in selectPlaceItem and is forwarded to
     * AddressResultList.
     */
    private boolean fromFavoriteDetail = false;
    /**
     * Taken from "LOC_WIZARD_SELECTED_POSITION" (default 1) and also used as the index into the
     * loc_wizard_items array for the title.
     */
    int mode;
    /**
     * Dialed by onKeyDown when the call key is pressed and this is non-empty.
     */
    String phoneNumber = "";
    /**
     * Row picked in the list; -1 while nothing is selected.
     */
    int selectedIndex = -1;
    /**
     * -1 means no sort is applied and the store's order is kept; favorites start at SORT_MODE_NAME
     * in onCreate, and the menu handlers update it so onResume's applySort repeats the choice.
     */
    private int sortMode = -1;

    /**
     * Cursors registered through the overridden startManagingCursor; every access locks on the
     * list itself.
     */
    private ArrayList managedCursors = new ArrayList();

    /**
     * Contact row id and postal type for a contact-based search, -1 when the search did not start
     * from a contact; showSearchResult and the intents it builds carry them on.
     */
    int contactId = -1;
    int contactAddressType = -1;
    Handler handler = new Handler();
    /**
     * Receives the results of the geocode dispatch in startGeocode and supplies the progress and
     * error dialogs returned by onCreateDialog.
     */
    SearchTaskCallback taskCallback = new SearchTaskCallback(this);

    /**
     * Picks the call icon only when the place has at least one phone number and a non-empty second
     * phone number; otherwise the blank drawable keeps the row layout aligned.
     */
    private int iconForPlace(SavedPlace place) {
        int resid;
        resid = place.getPhoneNumberCount() > 0 && !StringUtil.stringEmpty(place.getPhoneNumber2()) ? R.drawable.call_off : R.drawable.blank;
        return resid;
    }

    /**
     * Columns 3 to 8 follow the projection in loadContacts, that is data4 to data9 of a
     * StructuredPostal row: street, PO box, neighborhood, city, region and postcode. For street "1
     * Main St", city "Springfield" and postcode "12345" with the other fields empty, appendPart
     * yields "1 Main St, Springfield 12345".
     */
    private String buildPostalAddress(Cursor cursor) {
        StringBuffer buffer = new StringBuffer();

        String street = cursor.getString(3);
        String poBox = cursor.getString(4);
        String neighborhood = cursor.getString(5);
        String city = cursor.getString(6);
        String region = cursor.getString(7);
        String postcode = cursor.getString(8);

        appendPart(buffer, street, " ");
        appendPart(buffer, poBox, ", ");
        appendPart(buffer, neighborhood, ", ");
        appendPart(buffer, city, ", ");
        appendPart(buffer, region, ", ");
        appendPart(buffer, postcode, " ");

        return buffer.toString();
    }

    /**
     * Note the argument order: the default comes first, and it is returned only when value is
     * null, so an empty string passes through unchanged.
     */
    private String valueOrDefault(String defaultValue, String value) {
        return value == null ? defaultValue : value;
    }

    /**
     * Indexes follow the order built by getTypeLabels: 0 home, 1 work, 2 custom, 3 other; any type
     * not listed, TYPE_OTHER included, falls to index 3.
     */
    private String labelForType(String[] postalTypeLabels, int type) {
        String typeLabel;
        switch (type) {
            case StructuredPostal.TYPE_CUSTOM:
                typeLabel = postalTypeLabels[2];
                break;
            case StructuredPostal.TYPE_HOME:
                typeLabel = postalTypeLabels[0];
                break;
            case StructuredPostal.TYPE_WORK:
                typeLabel = postalTypeLabels[1];
                break;
            default:
                typeLabel = postalTypeLabels[3];
                break;
        }
        return typeLabel;
    }

    /**
     * Returns the places whose lowercased name, formatted address, airport text or "name address"
     * string contains the lowercased constraint; a null constraint returns an empty list, not the
     * full one. The joined string lets a query span both fields, so "cafe main" matches name
     * "cafe" with address "main st".
     */
    ArrayList filterPlaces(ArrayList fullList, String contraint, boolean savedPlaceList) {
        ArrayList filteredList = new ArrayList();

        if (contraint != null) {
            String filter = contraint.toLowerCase();

            for (Iterator iterator = fullList.iterator(); iterator.hasNext();) {
                String name, address, airport;
                Place place = (Place) iterator.next();

                name = place.getName() == null ? "" : place.getName().toLowerCase();
                address = Utilities.formatLocationLines(place.getLocation(), true).toLowerCase();

                // For unnamed search results the address is split so the first part acts as the
                // name, matching the row text that showPlaces displays.
                if (!savedPlaceList && (name == null || name.length() <= 0)) {
                    // name and address look like Street Num, City, State, Zip when there is no name, so we have to
                    // split it so that it doesnt match incorrectly everything that has the comma or State in it
                    String parts[] = Utilities.getAddressParts(place.getLocation());
                    // The split parts replace name and address only when at least one of them has
                    // text other than commas and spaces.
                    if (parts[0].replaceAll(",", "").trim().length() > 0 || parts[1].replaceAll(",", "").trim().length() > 0) {
                        name = parts[0].toLowerCase();
                        address = parts[1].toLowerCase();
                    }
                }

                airport = place.getLocation().getAirport().toLowerCase();
                String locationForAirportSearch;
                locationForAirportSearch = (name + " " + address);
                if (name.indexOf(filter) != -1 || address.indexOf(filter) != -1 || (!StringUtil.stringEmpty(airport) && airport.indexOf(filter) != -1)
                        || locationForAirportSearch.indexOf(filter) != -1) {
                    filteredList.add(place);
                }
            }
        }

        return filteredList;
    }

    /**
     * Installs the airport click and selection listeners, then creates a SimpleCursorAdapter with
     * its view binder and filter query provider on the first call, and on later calls only swaps
     * the cursor with changeCursor, which also closes the previous cursor. Callers pass -1 as
     * distance.
     */
    private void setCursor(int distance, Cursor cursor) {
        int count;

        if (distance == -1) {
            count = cursor.getCount();
        } else {
            count = distance;
        }
        count = Math.min(count, cursor.getCount());
        listView.setOnItemClickListener(new ChooseListItemClickListener(this));
        listView.setOnItemSelectedListener(new IndexSelectionListener(this));

        // The adapter is built only once per list view, so the binder and filter provider set here
        // stay in place for every later cursor.
        if (listView.getListAdapter() == null) {
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.simple_list_item, cursor, AirportDatabase.getSummaryColumns(),
                    new int[] { R.id.list_empty_text });

            adapter.setViewBinder(new ChooseListViewBinder(this));

            adapter.setFilterQueryProvider(new ChooseListFilterQueryProvider(this, adapter));
            listView.setAdapter(adapter);
        } else {
            CursorAdapter adapter = (CursorAdapter) listView.getListAdapter();

            adapter.changeCursor(cursor);
        }

        // When search text is already typed, it is handed to runQueryOnBackgroundThread, which
        // delegates to the filter query provider set above so the new cursor is narrowed the same
        // way.
        if (searchText != null && searchText.getText().toString().length() > 0) {
            CursorAdapter adapter = (CursorAdapter) listView.getListAdapter();
            adapter.runQueryOnBackgroundThread(searchText.getText().toString());
        }
    }

    /**
     * Handles a geocode result by its size: the -999 key or an empty cache shows a no-results
     * alert; one result is either stored for the wizard or opened directly; more than one opens
     * AddressResultList for a result, and onActivityResult finishes this screen when that list
     * returns RESULT_OK.
     */
    void showSearchResult(CacheHandle handle) {
        if (handle.getCacheKey() == -999) {
            UiUtilities.showAlertDialog(this, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
            return;
        }
        // The result cache for this key holds the found Location values.
        Hashtable cache = UiEngine.getInstance().getGaHelper().getEntry(handle.getCacheKey()).getResultCache();

        int size = cache.size();

        if (size == 0) {
            UiUtilities.showAlertDialog(this, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
            return;
        }

        if (size == 1) {
            String text = null;
            // Wizard path: the single Location becomes the wizard's pick, and the screen closes
            // with RESULT_OK.
            if (addressPlaceMode == false) {
                Location ret = (Location) cache.elements().nextElement();

                text = Utilities.formatLocationLines(ret, true);
                CategoryInfo info = null;
                // For a contact search the contact's name is put in front of the address unless
                // the search came from favorite details; for a contact named "Dentist",
                // categoryPrefix gives "Dentist," and the text becomes "Dentist, " followed by the
                // formatted address.
                if (contactId != -1 && wizardMode != 6) {
                    if (!fromFavoriteDetail) {
                        text = categoryPrefix(contactId) + " " + text;
                    }
                    info = UiUtilities.getContactInfo(this, contactId, contactAddressType);
                }
                Place place = new Place();

                // When contact info exists, its first label is stored as a phone number entry with
                // empty number fields so the place carries the contact's label.
                if (info != null) {
                    if (info.getLabels().size() > 0) {
                        String label;
                        label = (String) (info.getLabels().get(0));
                        PhoneNumber phone = new PhoneNumber(0, "", "", label);
                        place.addPhoneNumber(phone);
                    }
                }
                // For these wizard modes the place is named after the contact; categoryName
                // returns an empty string when no contact entry matches contactId.
                if (wizardMode == 6 || wizardMode == 1 || wizardMode == 9 || wizardMode == 7 || wizardMode == 8) {
                    place.setName(categoryName(contactId));
                }
                place.setLocation(ret);
                // Writes the mode, coordinates, display text and place for wizardType in one
                // chain; the wizard reads them after this activity finishes.
                sessionCache.setValue(wizardType, mode).setLocation(wizardType, ret.getLatitude(), ret.getLongitude()).setText(wizardType, text)
                        .setPlace(wizardType, place);
                this.setResult(RESULT_OK);
                finish();
            } else {
                // Address-place path: the cursor position is set to the single entry before the
                // map or detail screen reads the cache by key.
                UiEngine.getInstance().getGaHelper().getEntry(handle.getCacheKey()).setCurrentPosition(0);
                if (fromMap) {
                    Location location = (Location) cache.elements().nextElement();
                    Place place = new Place();
                    place.setLocation(location);
                    Intent intent = getIntent();
                    intent.putExtra("KEY_OF_CACHE", handle.getCacheKey());
                    intent.putExtra("SEARCH_DETAIL_TYPE", 5);
                    intent.putExtra("map_showpoi_single", true);

                    AppNavigator.openMapOrMain(this, intent, place);
                } else {
                    // Detail view for a plain search; the contact branch adds the contact id and
                    // type so the detail screen can link the location to the contact.
                    if (contactId == -1) {
                        Intent intent = new Intent(LocWizardChooseListActivity.this, DetailViewActivity.class);
                        intent.putExtra("SEARCH_DETAIL_TYPE", 5);
                        intent.putExtra("KEY_OF_CACHE", handle.getCacheKey());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, DetailViewActivity.class);

                        intent.putExtra("SEARCH_DETAIL_TYPE", 5);
                        intent.putExtra("KEY_OF_CACHE", handle.getCacheKey());
                        intent.putExtra("contact_person_id", contactId);
                        intent.putExtra("contact_address_type", contactAddressType);
                        intent.putExtra("location_from_contact", true);
                        startActivity(intent);
                    }
                }
            }
        } else {
            // Several results: the list screen receives the cache key, the wizard key, the mode
            // flag and the contact data, which is sent even when contactId is -1.
            Intent intent = new Intent(LocWizardChooseListActivity.this, AddressResultList.class);
            intent.putExtra("KEY_OF_CACHE", handle.getCacheKey());
            intent.putExtra("LOC_WIZARD_TYPE", wizardType);
            if (addressPlaceMode == true) {
                intent.putExtra("SEARCH_ADDRESS_PLACE_MODE", true);
            } else {
                intent.putExtra("LOC_WIZARD_TYPE", wizardType);
                intent.putExtra("SEARCH_ADDRESS_PLACE_MODE", false);
            }
            intent.putExtra("contact_person_id", contactId);
            intent.putExtra("contact_person_name", categoryPrefix(contactId));
            intent.putExtra("contact_address_type", contactAddressType);
            intent.putExtra("location_from_contact", true);
            if (fromFavoriteDetail) {
                intent.putExtra("from_favorite_detail_activity", true);
            }
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Records one contact row: the joined address goes to postalList, and the name, row id (in the
     * count field) and postal type (in the total field) go into a CategoryInfo at the same index.
     */
    private void addContactEntry(String address, int person_id, String name, int person_type) {
        postalList.add(address);

        CategoryInfo cinfo = new CategoryInfo(this);

        cinfo.setCount(person_id);
        cinfo.setName(name);
        cinfo.setTotal(person_type);
        categoryInfos.add(cinfo);
    }

    /**
     * Skips null or empty parts and writes the separator only between two parts, so a missing
     * street never leaves a leading ", ".
     */
    private void appendPart(StringBuffer buffer, String part, String separator) {
        if (part != null && part.length() > 0) {
            if (buffer.length() > 0) {
                buffer.append(separator);
                buffer.append(part);
            } else {
                buffer.append(part);
            }
        }
    }

    /**
     * if savedPlaceList is not true, give the names searched, else give the actual saved place favorites
     * 
     * @param list
     * @param savedPlaceList
     */
    private void showPlaces(ArrayList list, boolean savedPlaceList) {
        // Builds one Hashtable row per place and a fresh adapter, so any earlier filter mapping is
        // dropped by resetting filterIndices.
        ArrayList adapterData = new ArrayList();
        filterIndices = null;

        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            Place place = (Place) iterator.next();

            String name = place.getName();
            String address = Utilities.formatLocationLines(place.getLocation(), true);
            // Unnamed non-favorite places show the first address part as their title and the rest
            // as the address line, using the same rule as filterPlaces and getPlaceName.
            if (!savedPlaceList && (name == null || name.length() <= 0)) {
                String parts[] = Utilities.getAddressParts(place.getLocation());
                if (parts[0].replaceAll(",", "").trim().length() > 0 || parts[1].replaceAll(",", "").trim().length() > 0) {
                    name = parts[0];
                    address = parts[1];
                }
            }

            int imageId = R.drawable.blank;

            // Only saved favorites can show the call icon; recents always get the blank image.
            if (savedPlaceList && place instanceof SavedPlace) {
                SavedPlace savedPlace = (SavedPlace) place;
                imageId = iconForPlace(savedPlace);
            }
            Hashtable row = new Hashtable();

            row.put(KEY_NAME, name);
            row.put(KEY_ADDRESS, address);
            row.put(KEY_PHONE, Integer.valueOf(imageId));
            adapterData.add(row);
        }

        SimpleAdapter adapter = new SimpleAdapter(this, adapterData, R.layout.search_result_item_no_info,
                new String[] { KEY_NAME, KEY_ADDRESS, KEY_PHONE }, new int[] { R.id.search_res_item_text, R.id.search_res_item_add_text,
                        R.id.search_res_phone });
        // The click and selection listeners receive the same list instance the rows were built
        // from, so row positions index straight into it.
        listView.setOnItemClickListener(new PlaceItemClickListener(this, list, savedPlaceList));
        listView.setOnItemSelectedListener(new PlaceSelectionListener(this, list));

        adapter.setViewBinder(new ResultViewBinder());

        listView.setAdapter(adapter);
        // The empty view is forced visible only for recents; favorites handle it in loadFavorites.
        if (adapter.isEmpty() && savedPlaceList == false) {
            emptyView.setVisibility(View.VISIBLE);
        }
        // The filter matches on name and address only, and its results are delivered to
        // AdapterReadyListenerImpl.
        final SearchFilter2 filter = new SearchFilter2(this, searchText, R.layout.search_result_item_no_info, new String[] { KEY_NAME, KEY_ADDRESS,
                KEY_PHONE }, new int[] { R.id.search_res_item_text, R.id.search_res_item_add_text, R.id.search_res_phone }, adapterData, new String[] {
                KEY_NAME, KEY_ADDRESS });

        filter.setFilterResultListener(new AdapterReadyListenerImpl(this));
        // Favorites and recents get different context menu builders.
        if (savedPlaceList) {
            listView.setOnCreateContextMenuListener(UiUtilities.wrapContextMenuListener(this, new PlaceContextMenuBuilder(this)));
        } else {
            listView.setOnCreateContextMenuListener(UiUtilities.wrapContextMenuListener(this, new EditContextMenuBuilder(this)));
        }

        // Re-applies search text that is already typed so a rebuilt list is not shown unfiltered.
        if (searchText != null && searchText.getText().toString().length() > 0) {
            filter.refresh();
        }
    }

    /**
     * Shows the airport search icon and its click listener only when visible is true, removing
     * both otherwise. It also consumes a "SEARCH_CONDITION_SEARCHTEXT" extra: the text is placed
     * in the search field, the icon is clicked once to run the search, and the extra is removed so
     * later onResume calls do not repeat it.
     */
    private void setAirportSearchVisible(boolean visible) {
        ImageView airportSearch = (ImageView) findViewById(R.id.air_port_search);
        if (airportSearch != null) {
            if (visible) {
                airportSearch.setVisibility(View.VISIBLE);
                airportSearch.setOnClickListener(new LocWizardSearchClickListener2(this));
            } else {
                airportSearch.setVisibility(View.GONE);
                airportSearch.setOnClickListener(null);
            }
        }
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String toSearch = bundle.getString("SEARCH_CONDITION_SEARCHTEXT");
            if (toSearch != null) {
                searchText.setText(toSearch);
                if (airportSearch != null) {
                    airportSearch.performClick();
                }
                this.getIntent().removeExtra("SEARCH_CONDITION_SEARCHTEXT");
            }
        }

    }

    /**
     * Builds the confirmation for dialog 1 (delete the selected favorite) or dialog 2 (delete the
     * selected recent search); any other id yields null.
     */
    private ThemedDialog createDialog(int dialogId) {
        ThemedDialog dialog = null;

        if (dialogId == 1) {
            dialog = DialogFactory.createContextDialog(this, false).setMessage(getString(R.string.IDS_DELETE_THIS_FAVORITE))
                    .setPositiveButton(R.string.IDS_YES, new RemoveSelectedListener(this))
                    .setNegativeButton(getString(R.string.IDS_NO), new CancelClickListener(this)).build();
        } else if (dialogId == 2) {
            dialog = DialogFactory.createContextDialog(this, false).setMessage(getString(R.string.IDS_DELETE_THIS_RECENT_SEARCH))
                    .setPositiveButton(R.string.IDS_YES, new DeletePlaceListener(this))
                    .setNegativeButton(getString(R.string.IDS_NO), new DismissClickListener(this)).build();
        }

        return (dialog);
    }

    /**
     * Uses the place name, or when it is null or empty the first address part, provided either
     * part has text other than commas and spaces; otherwise the blank name is returned as it was.
     */
    static String getPlaceName(Place place) {
        String name = place.getName();
        if (name == null || name.length() <= 0) {
            String parts[] = Utilities.getAddressParts(place.getLocation());
            if (parts[0].replaceAll(",", "").trim().length() > 0 || parts[1].replaceAll(",", "").trim().length() > 0) {
                name = parts[0];
            }
        }
        return name;
    }

    /**
     * Records the airport search cache key and, unless it is the -999 no-results key, shows the
     * first result on the map, sends the key to the engine in address-place mode, or opens
     * AirportResultList for a result.
     */
    void handleAirportResult(CacheHandle handle) {
        lastCacheKey = handle.getCacheKey();
        if (lastCacheKey == -999) {
            UiUtilities.showAlertDialog(this, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
            return;
        }
        if (fromMap) {
            // The map path takes the first element of the result cache and tags it with the
            // AIRPORTS category.
            Location location = (Location) UiEngine.getInstance().getGaHelper().getEntry(handle.getCacheKey()).getResultCache().elements().nextElement();
            Place place = new Place();
            place.addCategory(new Category("AIRPORTS", getString(R.string.IDS_AIRPORTS)));
            place.setLocation(location);
            Intent intent = getIntent();
            intent.putExtra("KEY_OF_CACHE", handle.getCacheKey());
            intent.putExtra("SEARCH_DETAIL_TYPE", 4);
            intent.putExtra("map_showpoi_single", true);
            AppNavigator.openMapOrMain(this, intent, place);
        } else if (addressPlaceMode) {
            Object[] outputs = new Object[1];
            outputs[0] = Integer.valueOf(lastCacheKey);
            // The cache key is sent as the only output of this engine dispatch, with no callback.
            UiEngine.initialize(this).dispatch(8051, outputs, null);
        } else {

            Intent intent = new Intent(this, AirportResultList.class);

            intent.putExtra("LOC_WIZARD_SELECTED_POSITION", this.mode);
            intent.putExtra("SEARCH_ADDRESS_PLACE_MODE", this.addressPlaceMode);
            intent.putExtra("LOC_WIZARD_TYPE", this.wizardType);
            intent.putExtra("KEY_OF_CACHE", lastCacheKey);
            startActivityForResult(intent, REQUEST_CODE_2);
        }
    }

    /**
     * Returns the name of the first contact entry whose row id matches, followed by a comma, for
     * example "Dentist,"; when nothing matches, or the match has no name, the result is "".
     */
    private String categoryPrefix(int person_id) {
        String prefix = "";

        for (Iterator iterator = categoryInfos.iterator(); iterator.hasNext();) {
            CategoryInfo entry = (CategoryInfo) iterator.next();

            if (entry.getCount() == person_id) {
                if (entry.getName() != null && entry.getName().length() > 0) {
                    prefix = entry.getName() + ",";
                    break;
                }
            }
        }
        return prefix;
    }

    /**
     * Seeds the session under wizardType with value -1, the enter-address prompt and a copy of a
     * blank place, then opens FavoriteDetailActivity in add mode so the new favorite starts empty.
     */
    final void openNewFavorite() {
        Location location = new Location();

        location.setType(0);

        Place place = new Place("", location);

        sessionCache.setValue(wizardType, -1).setText(wizardType, getString(R.string.IDS_ENTER_ADDRESS)).setPlaceCopy(wizardType, place);

        Intent intent = new Intent(LocWizardChooseListActivity.this, FavoriteDetailActivity.class);

        intent.putExtra("favorite_place_edit", false);

        startActivity(intent);
    }

    /**
     * Same lookup as categoryPrefix but returns the bare name, as used for the place name in
     * showSearchResult.
     */
    private String categoryName(int person_id) {
        String prefix = "";

        for (Iterator iterator = categoryInfos.iterator(); iterator.hasNext();) {
            CategoryInfo entry = (CategoryInfo) iterator.next();

            if (entry.getCount() == person_id) {
                if (entry.getName() != null && entry.getName().length() > 0) {
                    prefix = entry.getName();
                    break;
                }
            }
        }
        return prefix;
    }

    /**
     * Closes every registered cursor while holding the list's lock; the loop works on an array
     * copy taken under that lock.
     */
    private void closeCursors() {
        synchronized (managedCursors) {
            Cursor[] active = (Cursor[]) managedCursors.toArray(new Cursor[0]);

            for (int i = 0; i < active.length; i++) {
                Cursor current = active[i];
                current.close();

                active[i] = null;
            }
        }
    }

    /**
     * Re-runs the sort chosen by sortMode; with -1 the list keeps the order it was loaded in.
     */
    final void applySort() {
        if (sortMode == SORT_MODE_RECENT) {
            sortByRecent();
        } else if (sortMode == SORT_MODE_NAME) {
            sortByName();
        }
    }

    /**
     * Reloads the data source for the current mode; any mode other than 2, 3, 6 or 7 leaves the
     * list untouched.
     */
    final void refreshList() {
        switch (mode) {
            case MODE_FAVORITES:
                loadFavorites();
                break;
            case 3:
                loadRecents();
                break;

            case 6:
                setupPlaceSearch();
                break;
            case 7:
                loadContacts();
        }
    }

    /**
     * Queries every postal-address data row from the contacts provider sorted by display name, and
     * builds one list row per distinct name, type and address. managedQuery also calls the
     * overridden startManagingCursor, so the cursor is added to managedCursors as well as closed
     * in the finally block.
     */
    private void loadContacts() {
        searchText.setHintRes(R.string.IDS_ENTER_NAME);
        Cursor cursor = null;

        try {
            // Both parallel lists are cleared first so their indices restart in step with the new
            // adapter rows.
            categoryInfos.clear();
            postalList.clear();

            cursor = managedQuery(ContactsContract.Data.CONTENT_URI, new String[] { "_id", "display_name", "data2", "data4", "data5", "data6",
                    "data7", "data8", "data9" }, "mimetype=?", new String[] { "vnd.android.cursor.item/postal-address_v2" }, "display_name");

            ArrayList adapterData = new ArrayList();

            if (cursor != null && cursor.moveToFirst()) {
                Hashtable keys = new Hashtable();
                // Type labels and the N/A placeholder are looked up once per load rather than once
                // per row.
                String[] postalTypeLabels = getTypeLabels();
                String naValue = getString(R.string.IDS_NA);

                do {

                    String name = valueOrDefault(naValue, cursor.getString(1));
                    String postal = buildPostalAddress(cursor);
                    // Column 0 is the data row's _id, and it is stored as the entry's id that
                    // categoryPrefix and categoryName later match.
                    int personId = cursor.getInt(0);
                    int addrTypeInt = cursor.getInt(2);
                    String addrType = labelForType(postalTypeLabels, addrTypeInt);

                    Hashtable row = new Hashtable();
                    row.put(KEY_CONTACT_NAME, name);
                    row.put(KEY_CONTACT_POSTAL, postal);
                    row.put(KEY_CONTACT_TYPE, addrType);
                    // De-duplication key; for name "Dentist", label "Work - " and address "1 Main
                    // St" it is "DentistWork - 1 Main St", and a second row producing the same key
                    // is skipped in both the adapter data and the parallel lists.
                    String key = name + addrType + postal;
                    if (keys.get(key) == null) {
                        keys.put(key, "");
                        adapterData.add(row);

                        addContactEntry(postal, personId, name, addrTypeInt);
                    }

                } while (cursor.moveToNext());

                listView.setOnItemClickListener(new LocWizardItemClickListener(this));
                listView.setOnItemSelectedListener(new LocWizardItemSelectedListener(this));

                final SearchFilter2 filter = new SearchFilter2(this, searchText, R.layout.contacts_postal_item, new String[] { KEY_CONTACT_NAME,
                        KEY_CONTACT_POSTAL, KEY_CONTACT_TYPE }, new int[] { R.id.contact_text, R.id.contact_address, R.id.contact_address_type },
                        adapterData, new String[] { KEY_CONTACT_NAME, KEY_CONTACT_POSTAL });

                filter.setFilterResultListener(new LocWizardAdapterCallback(this));

                // With search text present the filter builds the adapter through
                // LocWizardAdapterCallback; otherwise an unfiltered adapter is set directly.
                if (searchText != null && searchText.getText().toString().length() > 0) {
                    filter.refresh();
                } else {
                    SimpleAdapter adapter = new SimpleAdapter(this, adapterData, R.layout.contacts_postal_item, new String[] { KEY_CONTACT_NAME,
                            KEY_CONTACT_POSTAL, KEY_CONTACT_TYPE }, new int[] { R.id.contact_text, R.id.contact_address, R.id.contact_address_type });

                    listView.setAdapter(adapter);
                }

            } else {

                // No postal rows: an empty adapter still replaces any previous one so stale
                // contacts are not shown.
                SimpleAdapter adapter = new SimpleAdapter(this, adapterData, R.layout.contacts_postal_item,
                        new String[] { KEY_CONTACT_NAME, KEY_CONTACT_POSTAL, KEY_CONTACT_TYPE }, new int[] { R.id.contact_text, R.id.contact_address,
                                R.id.contact_address_type });

                listView.setAdapter(adapter);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Each label ends in " - " so it can stand in front of the address in the row; the array order
     * (home, work, custom, other) is what labelForType indexes.
     */
    private String[] getTypeLabels() {
        String postalTypeLabels[] = { getString(Utilities.getPostalTypeLabel(StructuredPostal.TYPE_HOME)) + " - ", getString(Utilities
                .getPostalTypeLabel(StructuredPostal.TYPE_WORK)) + " - ",
                getString(Utilities.getPostalTypeLabel(StructuredPostal.TYPE_CUSTOM)) + " - ",
                getString(Utilities.getPostalTypeLabel(StructuredPostal.TYPE_OTHER)) + " - " };
        return postalTypeLabels;
    }

    /**
     * Sets up the airport search field with its key listener and text watcher, then lists airports
     * for countryCode when it differs from the current location's country, otherwise the airports
     * near the current location.
     */
    private void setupPlaceSearch() {
        searchText.setHintRes(R.string.IDS_ENTER_CODE_NAME_OR_CITY);
        searchText.setOnKeyListener(new AirportSearchKeyListener(this));

        searchText.addTextChangedListener(new LocWizardTextWatcher(this));
        LinearLayout layout = (LinearLayout) findViewById(R.id.loc_wizard_list_spinner_parent);

        if (isCountryChanged()) {
            loadCountrySearch();
        } else {
            loadSearchResults();
        }
    }

    /**
     * Requests up to MAX_RESULTS airports near currentLocation and shows them through setCursor.
     */
    final void loadSearchResults() {
        Cursor cursor = UiEngine.initialize(this).getChHelper().getAirportStore().findNearby(MAX_RESULTS, currentLocation);

        filterIndices = null;
        setCursor(-1, cursor);
    }

    /**
     * Favorites as last loaded; sortByRecent and sortByName reorder it in place, and
     * onContextItemSelected indexes into it, so positions match the visible rows.
     */
    ArrayList favoriteList;

    /**
     * Loads favorites ordered by the "favname" column and shows each with name, formatted address
     * and call icon. Unlike showPlaces it installs its own click, selection, filter and context
     * menu listeners, then toggles the empty view from the list size.
     */
    private void loadFavorites() {
        favoriteList = UiEngine.initialize(this).getChHelper().getFavoriteStore().queryOrdered("favname", true);

        searchText.setHintRes(R.string.IDS_SEARCH_FAVORITES);
        ArrayList adapterData = new ArrayList();
        filterIndices = null;

        for (Iterator iterator = favoriteList.iterator(); iterator.hasNext();) {

            SavedPlace savedPlace = (SavedPlace) iterator.next();
            String name = savedPlace.getName();
            String address = Utilities.formatLocationLines(savedPlace.getLocation(), true);
            int imageId = iconForPlace(savedPlace);
            Hashtable row = new Hashtable();

            row.put(KEY_NAME, name);
            row.put(KEY_ADDRESS, address);
            row.put(KEY_PHONE, Integer.valueOf(imageId));
            adapterData.add(row);
        }

        SimpleAdapter adapter = new SimpleAdapter(this, adapterData, R.layout.search_result_item_no_info, new String[] { KEY_NAME, KEY_ADDRESS,
                KEY_PHONE }, new int[] { R.id.search_res_item_text, R.id.search_res_item_add_text, R.id.search_res_phone });
        listView.setOnItemClickListener(new PlaceClickListener(this));
        listView.setOnItemSelectedListener(new PlaceSpinnerSelectionListener(this));

        adapter.setViewBinder(new ResultViewBinder());

        listView.setAdapter(adapter);
        final SearchFilter2 filter = new SearchFilter2(this, searchText, R.layout.search_result_item_no_info, new String[] { KEY_NAME, KEY_ADDRESS,
                KEY_PHONE }, new int[] { R.id.search_res_item_text, R.id.search_res_item_add_text, R.id.search_res_phone }, adapterData, new String[] {
                KEY_NAME, KEY_ADDRESS });

        filter.setFilterResultListener(new ChooseListFilterCallback(this));

        listView.setOnCreateContextMenuListener(UiUtilities.wrapContextMenuListener(this, new ChooseListContextMenuListener(this)));

        if (searchText != null && searchText.getText().toString().length() > 0) {
            filter.refresh();
        }
        // The empty view is toggled from the list size itself, not from the filtered adapter.
        if (favoriteList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Recent places as last loaded, first ordered by the "clientModTime" column with a false flag;
     * sorting later reorders this same list.
     */
    ArrayList modTimeList;

    /**
     * Loads recents and shows them as search results rather than saved places, so unnamed entries
     * use the address split.
     */
    private void loadRecents() {
        modTimeList = UiEngine.initialize(this).getChHelper().getRecentsTable().getPlacesSorted("clientModTime", false);

        searchText.setHintRes(R.string.IDS_ENTER_NAME_OR_ADDRESS);
        showPlaces(modTimeList, false);
    }

    /**
     * Sorts the loaded list in place with MOD_TIME_COMPARATOR and rebuilds the rows through
     * showPlaces; modes other than favorites and recents are left unchanged.
     */
    private void sortByRecent() {

        switch (mode) {

            case MODE_FAVORITES:
                Collections.sort(favoriteList, MOD_TIME_COMPARATOR);

                showPlaces(favoriteList, true);
                break;
            case 3:
                Collections.sort(modTimeList, MOD_TIME_COMPARATOR);

                showPlaces(modTimeList, false);
                break;
        }
    }

    /**
     * Favorites use NAME_COMPARATOR and recents LOCALIZED_NAME_COMPARATOR, then the rows are
     * rebuilt; other modes are left unchanged.
     */
    private void sortByName() {
        switch (mode) {

            case MODE_FAVORITES:
                Collections.sort(favoriteList, NAME_COMPARATOR);

                showPlaces(favoriteList, true);
                break;
            case 3:

                Collections.sort(modTimeList, LOCALIZED_NAME_COMPARATOR);
                showPlaces(modTimeList, false);
                break;
        }
    }

    /**
     * Check if country has been changed
     * 
     * @return true if there is no current country or it differs from the country code, else false
     */
    final boolean isCountryChanged() {
        // For example, a current location in "US" with countryCode "CA" gives true, as does a null
        // location or a blank country; only an exact, case-sensitive match gives false.
        return currentLocation == null || currentLocation.getCountry() == null || currentLocation.getCountry().length() <= 0
                || !currentLocation.getCountry().equals(countryCode);
    }

    @Override
    public void populateOptionsMenu(Menu menu) {

        switch (this.mode) {
            case MODE_FAVORITES:

                menu.add(Menu.NONE, MENU_DELETE_FAVORITES, Menu.NONE, R.string.IDS_DELETE_ALL).setIcon(R.drawable.menu_erase_all);
                menu.add(Menu.NONE, MENU_SORT_RECENT, Menu.NONE, R.string.IDS_SORT_BY_RECENT).setIcon(R.drawable.menu_sort_recent);
                menu.add(Menu.NONE, MENU_SORT_NAME, Menu.NONE, R.string.IDS_SORT_BY_NAME).setIcon(R.drawable.menu_sort_name);
                getMenuInflater().inflate(R.menu.basic_option_menu, menu);

                break;
            case 3:

                menu.add(Menu.NONE, MENU_DELETE_RECENT, Menu.NONE, R.string.IDS_DELETE_ALL).setIcon(R.drawable.menu_erase_all);
                menu.add(Menu.NONE, MENU_SORT_RECENT, Menu.NONE, R.string.IDS_SORT_BY_RECENT).setIcon(R.drawable.menu_sort_recent);
                menu.add(Menu.NONE, MENU_SORT_NAME, Menu.NONE, R.string.IDS_SORT_BY_NAME).setIcon(R.drawable.menu_sort_name);

                getMenuInflater().inflate(R.menu.basic_option_menu, menu);
                break;
            case 6:
                getMenuInflater().inflate(R.menu.basic_option_menu, menu);
                break;
            case 7:
                getMenuInflater().inflate(R.menu.basic_option_menu, menu);
                break;
        }

        if (this.mode == MODE_FAVORITES || this.mode == 3 || this.mode == 6 || this.mode == 7) {
            menu.add(Menu.NONE, MENU_FEEDBACK, Menu.NONE, getString(R.string.IDS_GIVE_FEEDBACK)).setIcon(R.drawable.report_error);

        }
    }

    /**
     * Builds a freeform location of type 9 from the string at index, with countryCodeArg as its
     * country when set and the country from AppSettings otherwise, then dispatches it to the
     * engine with taskCallback receiving the result.
     */
    protected void startGeocode(ArrayList results, int index) {

        Location location = new Location();
        location.setType(9);
        location.setFreeform((String) results.get(index));
        if (countryCodeArg != null && countryCodeArg.length() > 0) {
            location.setCountry(countryCodeArg);
        } else {
            AppSettings appSettings = AppSettings.getInstance(this);
            String country = appSettings.getCountry();
            location.setCountry(country);
        }
        resultPending = false;
        UiEngine.initialize(this).dispatch(8003, new Object[] { location }, taskCallback);
    }

    /**
     * Handles a tap on an airport row. In wizard mode the Location is tagged with the AIRPORTS
     * category, stored for wizardType and the screen finishes; in address-place mode the whole
     * list is copied into a position-keyed Hashtable, cached, and the tapped position opened on
     * the map or in the detail view.
     */
    protected void selectListItem(List list, int position) {

        if (addressPlaceMode == false) {

            Location ret = (Location) list.get(position);
            String text = Utilities.formatLocationLines(ret, true);

            Place place = new Place();
            place.addCategory(new Category("AIRPORTS", getString(R.string.IDS_AIRPORTS)));

            place.setLocation(ret);

            sessionCache.setValue(wizardType, mode).setLocation(wizardType, ret.getLatitude(), ret.getLongitude()).setText(wizardType, text)
                    .setPlace(wizardType, place);

            this.setResult(RESULT_OK);
            finish();
        } else {
            Hashtable dbAirportResults = new Hashtable();

            for (int i = 0; i < list.size(); i++) {
                // The keys are autoboxed list positions, so cache position n is list row n.
                dbAirportResults.put(i, list.get(i));
            }
            SearchResultCache rCache = UiEngine.getInstance().getGaHelper();
            // setCurrentPosition must follow cacheResults, since the entry only exists once the
            // key is returned.
            int cacheInt = rCache.cacheResults((byte) 8, dbAirportResults, (short) 1);

            rCache.getEntry(cacheInt).setCurrentPosition(position);

            if (fromMap) {
                Location location = (Location) list.get(position);
                Place place = new Place();
                place.addCategory(new Category("AIRPORTS", getString(R.string.IDS_AIRPORTS)));
                place.setLocation(location);
                Intent intent = getIntent();
                intent.putExtra("KEY_OF_CACHE", cacheInt);
                intent.putExtra("SEARCH_DETAIL_TYPE", 4);
                intent.putExtra("map_showpoi_single", true);
                AppNavigator.openMapOrMain(this, intent, place);
            } else {
                Intent intent = new Intent(this, DetailViewActivity.class);
                intent.putExtra("SEARCH_DETAIL_TYPE", 4);
                intent.putExtra("KEY_OF_CACHE", cacheInt);
                startActivity(intent);
            }
        }
    }

    @Override
    public void prepareOptionsMenu(Menu menu) {

        switch (this.mode) {
            case MODE_FAVORITES:
            case 3:
                if (listView == null || listView.getListAdapter() == null || listView.getListAdapter().getCount() == 0) {
                    MenuItem item0 = menu.findItem(MENU_SORT_RECENT);
                    item0.setEnabled(false);

                    MenuItem item1 = menu.findItem(MENU_SORT_NAME);
                    item1.setEnabled(false);
                    if (this.mode == 3) {
                        item0 = menu.findItem(MENU_DELETE_RECENT);
                        item0.setEnabled(false);

                    } else {
                        item0 = menu.findItem(MENU_DELETE_FAVORITES);
                        item0.setEnabled(false);
                    }

                } else {

                    MenuItem item0 = menu.findItem(MENU_SORT_RECENT);
                    item0.setEnabled(true);

                    MenuItem item1 = menu.findItem(MENU_SORT_NAME);
                    item1.setEnabled(true);

                    if (this.mode == 3) {
                        item0 = menu.findItem(MENU_DELETE_RECENT);
                        item0.setEnabled(true);

                    } else {
                        item0 = menu.findItem(MENU_DELETE_FAVORITES);
                        item0.setEnabled(true);
                    }
                }
        }
    }

    /**
     * Handles a tap on a favorite or recent place. In wizard mode the label text is chosen, the
     * place is stored for wizardType and the screen finishes; in address-place mode the list is
     * cached by position and opened on the map or in the detail view with detail type 9 for
     * favorites or 10 for recents.
     */
    protected void selectPlaceItem(ArrayList list, int position) {
        if (addressPlaceMode == false) {

            Place ret = (Place) list.get(position);
            boolean airportSearchResult = false;

            int cnt = ret.getCategoriesCount();
            Category cat = null;

            // A place counts as an airport result when any of its categories has the code
            // "AIRPORTS", compared case-insensitively.
            for (int i = 0; i < cnt; i++) {
                cat = ret.getCategory(i);
                if (cat != null && cat.getCode().equalsIgnoreCase("AIRPORTS")) {
                    airportSearchResult = true;
                    break;
                }
            }
            String text;

            // Airport results and picks made from favorite details use the address text; other
            // places use the place label.
            if (fromFavoriteDetail || airportSearchResult) {
                text = Utilities.getAddressText(ret);

            } else {
                text = Utilities.getPlaceLabel(ret);

            }
            // For favorites the address text replaces the label; when that address is empty the
            // saved place's own name is used, so a favorite with no address still shows its name.
            if (mode == MODE_FAVORITES && text != null) {
                text = Utilities.getAddressText(ret);
            }
            if (mode == MODE_FAVORITES && text != null && text.length() == 0 && (ret instanceof SavedPlace)) {
                text = ((SavedPlace) ret).getName();
            }

            sessionCache.setValue(wizardType, mode).setLocation(wizardType, ret.getLocation().getLatitude(), ret.getLocation().getLongitude())
                    .setText(wizardType, text).setPlace(wizardType, ret);

            this.setResult(RESULT_OK);

            finish();
        } else {

            Hashtable dbPlaceResults = new Hashtable();

            for (int i = 0; i < list.size(); i++) {
                dbPlaceResults.put(i, list.get(i));
            }
            SearchResultCache rCache = UiEngine.getInstance().getGaHelper();

            Hashtable filterCache = new Hashtable();
            // The previous entry cached under type 9 is read before the new one is stored, so its
            // flag cache for this mode and its cached key can be copied onto the new entry, or -1
            // used when there was none.
            SearchResultPager cached = rCache.getEntry(rCache.getCacheKey((byte) 9));
            int cachedKey;
            if (cached != null) {
                filterCache = cached.getFlagCacheFor(mode);
                cachedKey = cached.getCachedKey();
            } else {
                cachedKey = -1;
            }
            int cacheInt = rCache.cacheResults((byte) 9, dbPlaceResults, (short) 1);

            rCache.getEntry(cacheInt).setFlagCacheAt(filterCache, mode);
            rCache.getEntry(cacheInt).setCachedKey(cachedKey);
            if (rCache.getEntry(cacheInt) != null) {
                rCache.getEntry(cacheInt).setCurrentPosition(position);
            }
            if (fromMap) {
                Intent intent = getIntent();
                intent.putExtra("KEY_OF_CACHE", cacheInt);

                if (mode == MODE_FAVORITES) {
                    intent.putExtra("SEARCH_DETAIL_TYPE", 9);
                } else if (mode == 3) {
                    intent.putExtra("SEARCH_DETAIL_TYPE", 10);
                }
                intent.putExtra("map_showpoi_single", true);
                AppNavigator.openMapOrMain(this, intent, (Place) list.get(position));
            } else {
                if (mode == MODE_FAVORITES) {
                    // For favorites the current sort mode is saved in AppSettings before the
                    // detail view opens.
                    AppSettings.getInstance(this).setFavoritesSortType(sortMode);
                    Intent intent = new Intent(this, DetailViewActivity.class);
                    intent.putExtra("SEARCH_DETAIL_TYPE", 9);
                    intent.putExtra("KEY_OF_CACHE", cacheInt);
                    startActivity(intent);

                } else if (mode == 3) {
                    Intent intent = new Intent(this, DetailViewActivity.class);
                    intent.putExtra("SEARCH_DETAIL_TYPE", 10);
                    intent.putExtra("KEY_OF_CACHE", cacheInt);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Lists the airports whose ISO country code equals countryCode, through the same cursor path
     * as the nearby search.
     */
    protected final void loadCountrySearch() {

        Cursor cursor = UiEngine.initialize(this).getChHelper().getAirportStore().findByIsoCode(countryCode);
        filterIndices = null;
        setCursor(-1, cursor);
    }

    @Override
    public final Resources getResources() {
        LocaleUtils.verifyLocale(getBaseContext());
        return super.getResources();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            this.setResult(RESULT_OK);
            finish();
        }
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            this.setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Maps positions in a filtered list back to positions in the full list, or null when unfiltered. */
    Integer[] filterIndices;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int pos = (menuInfo.position);
        if (filterIndices != null) {
            pos = filterIndices[pos];
        }
        this.requestState = pos;
        SavedPlace savedPlace;
        switch (item.getItemId()) {
            case 0:
                // Item 0 reads favoriteList, so it relies on the favorites list having been
                // loaded.
                savedPlace = (SavedPlace) favoriteList.get(pos);
                // The edit gets a new session key rather than wizardType, and
                // FavoriteDetailActivity is given that key along with the record id and second
                // phone number.
                String sessionKey = sessionCache.create(1);

                sessionCache.setValue(sessionKey, 3).setText(sessionKey, Utilities.getAddressText(savedPlace))
                        .setLocation(sessionKey, savedPlace.getLocation().getLatitude(), savedPlace.getLocation().getLongitude())
                        .setPlace(sessionKey, savedPlace);
                Intent intent = new Intent(LocWizardChooseListActivity.this, FavoriteDetailActivity.class);

                intent.putExtra("favorite_place_edit", true);

                intent.putExtra("favorite_place_store_id", savedPlace.getRecordId());
                intent.putExtra("favorite_place_phonenumber", savedPlace.getPhoneNumber2());

                intent.putExtra("LOC_WIZARD_TYPE", sessionKey);
                startActivity(intent);
                break;
            case 1:
                showDialog(1);
                break;
            case 2:
                showDialog(2);
                break;
            case MENU_FEEDBACK:
                Hashtable outputs = new Hashtable();

                // The feedback report is anchored at the last known device location, stored under
                // key 8 of the outputs.
                android.location.Location last = Utilities.getLastKnownLocation();
                Location latLng = new Location();
                latLng.setLatLon(last.getLatitude(), last.getLongitude());
                Place actPlace = new Place();
                actPlace.setLocation(latLng);

                outputs.put(8, actPlace);
                AppNavigator.openRac(this, "poi_listing", outputs);

                break;
            default:
                DebugLog.error(this, "onContextItemSelected(MenuItem item):Undefined switch case.");
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtilities.hideWindowTitle(this);
        setContentView(R.layout.loc_wizard_choose_list_activity);
        countryCode = UiEngine.getInstance().getBiHelper().getCountryCode();
        currentLocation = UiEngine.getInstance().getGjHelper().getLocation();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mode = bundle.getInt("LOC_WIZARD_SELECTED_POSITION", 1);
            addressPlaceMode = bundle.getBoolean("SEARCH_ADDRESS_PLACE_MODE");
            wizardType = bundle.getString("LOC_WIZARD_TYPE");
            isAddNewFavorite = bundle.getBoolean("IS_ADD_NEW_FAVORITE", false);
            countryCodeArg = bundle.getString("country_code");
            countryCode = countryCodeArg == null ? countryCode : countryCodeArg;
            fromFavoriteDetail = bundle.getBoolean("from_favorite_detail_activity");

            // A special location replaces the engine location with the latitude, longitude and
            // country passed in the extras.
            if (bundle.getBoolean("LOC_WIZARD_SPECIAL_LOCATION", false)) {
                currentLocation = new Location();

                currentLocation.setLatitude(bundle.getDouble("LOC_WIZARD_SPECIAL_LOCATION_LAT"));
                currentLocation.setLongitude(bundle.getDouble("LOC_WIZARD_SPECIAL_LOCATION_LON"));
                currentLocation.setCountry(bundle.getString("LOC_WIZARD_SPECIAL_LOCATION_COUNTRY"));

                DebugLog.debug(this, "special location, lat:" + currentLocation.getLatitude() + ",lon:" + currentLocation.getLongitude() + ",country:"
                        + currentLocation.getCountry());
            }
        } else {
            mode = 1;
            addressPlaceMode = false;
            wizardType = "";
        }
        sessionCache = SessionCache.getInstance(this);
        wizardMode = sessionCache.getWizardMode(wizardType);
        String title = getResources().getStringArray(R.array.loc_wizard_items)[mode];

        TextView tv = (TextView) findViewById(R.id.loc_wizard_list_name);
        UiUtilities.applyTextValue(this, tv, title);
        searchText = (SearchEditTextView) findViewById(R.id.loc_wizard_list_text);
        searchText.setEllipsize(TextUtils.TruncateAt.END);
        listView = (CustomListView) findViewById(R.id.loc_wizard_list);
        listView.setHeaderViewEnabled(true);
        DebugLog.info(this, "mType is " + wizardMode);
        // Incremented here and decremented in onDestroy, so the shared counter follows the number
        // of live instances of this screen.
        AppStateHolder.currentIndex++;

        Button addNewFavorite = (Button) findViewById(R.id.btn_add_new_favorite);
        addNewFavorite.setOnClickListener(new LocWizardButtonClickListener(this));
        // Favorites default to name order, which onResume applies through applySort.
        if (mode == MODE_FAVORITES) {
            sortMode = SORT_MODE_NAME;
        }
        emptyView = findViewById(R.id.loc_wizard_list_empty_text);

        if (mode == MODE_FAVORITES && isAddNewFavorite == true) {
            addNewFavorite.setVisibility(View.VISIBLE);
        }
        // The list view shows emptyView itself when its adapter has no rows.
        listView.setEmptyView(emptyView);

        fromMap = getIntent().getBooleanExtra("from_map", false);
    }

    @Override
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dialog;

        if (dialogId == 3927453) {
            dialog = this.taskCallback.getErrorDialog();
        } else if (dialogId == 3927451) {
            dialog = this.taskCallback.getProgressDialog();
        } else if (dialogId == 3927452) {
            dialog = this.taskCallback.getNetworkErrorDialog();
        } else if (dialogId == 3927450) {
            dialog = UiUtilities.createExitDialog(this);
        } else if (dialogId == 1) {
            dialog = createDialog(1);
        } else if (dialogId == 2) {
            dialog = createDialog(2);
        } else {
            dialog = null;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        AppStateHolder.currentIndex--;
        closeCursors();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_CALL && phoneNumber != null && phoneNumber.length() > 0) {
            UiUtilities.dialPhone(this, phoneNumber);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            case MENU_SORT_RECENT:
                sortByRecent();
                sortMode = SORT_MODE_RECENT;

                ret = true;
                break;
            case MENU_SORT_NAME:
                sortByName();
                sortMode = SORT_MODE_NAME;

                ret = true;
                break;

            case MENU_DELETE_RECENT:

                UiUtilities.showConfirmDialog(this, R.string.IDS_DELETE_ALL_RECENTS, R.string.IDS_YES, R.string.IDS_NO, new DeleteAllListener(this), null);

                ret = true;
                break;
            case MENU_DELETE_FAVORITES:
                UiUtilities.showConfirmDialog(this, R.string.IDS_DELETE_ALL_FAVORITES, R.string.IDS_YES, R.string.IDS_NO, new DeleteConfirmListener(this),
                        null);
                ret = true;
                break;

            case MENU_FEEDBACK:
                Hashtable outputs = new Hashtable();

                android.location.Location last = Utilities.getLastKnownLocation();
                Location latLng = new Location();
                latLng.setLatLon(last.getLatitude(), last.getLongitude());
                Place actPlace = new Place();
                actPlace.setLocation(latLng);

                outputs.put(8, actPlace);
                outputs.put(16, true);
                String slnListId = null;
                if (mode == MODE_FAVORITES) {
                    slnListId = "favorites";
                } else if (mode == 3) {
                    slnListId = "recents";
                } else if (mode == 6) {
                    slnListId = "poi_listing";
                } else if (mode == 7) {
                    slnListId = "poi_listing";
                } else {
                    return true;
                }
                AppNavigator.openRac(this, slnListId, outputs);

                ret = true;
                break;
            case R.id.menu_home:
                ret = true;
                AppNavigator.exitNavigation(this);
                break;

            case R.id.menu_exit:
                ret = true;
                // The exit confirmation is shown through a runnable that UiUtilities runs when the
                // activity is ready.
                UiUtilities.runWhenReady(this, new ShowPlaceDialogRunnable(this));
                break;

            default:
                DebugLog.error("LocWizardChooseListActivity", "Invalid menu item id:" + item.getItemId());
                break;
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mode == MODE_FAVORITES || mode == 3 || mode == 7) {
            refreshList();
            applySort();
        }
        if (mode == 6) {
            refreshList();
            applySort();
            setAirportSearchVisible(true);
        } else {
            setAirportSearchVisible(false);
        }
        if (this.requestState != -1) {
            this.listView.setSelection(this.requestState);
        }
        this.listView.requestFocus();
    }

    @Override
    public void startManagingCursor(Cursor cursor) {
        synchronized (managedCursors) {
            if (!managedCursors.contains(cursor)) {
                managedCursors.add(cursor);
            }
        }
    }

    @Override
    public void stopManagingCursor(Cursor cursor) {
        synchronized (managedCursors) {
            managedCursors.remove(cursor);
        }
    }
}
