/*
 * Runs a single search box with a suggestion list, then sends the user to a map, a detail screen
 * or an address list once a choice resolves. On create, onCreate reads the source type and any
 * saved search condition from the intent, and initSearchView wires the views, both search tasks
 * and the layout for the current orientation. Suggestions come from history when the box is empty,
 * or from a delayed request when it has text; replies reach handleSearchResult, which drops any
 * reply whose keyword no longer matches the box. Keyword searches run on a thread through
 * startSearchThread, and address lookups are dispatched by geocodeSuggestion and finished in
 * handleAddressResult. activeTask records which of the two tasks ran last, so dialogs and
 * cancelling act on it. Pausing saves search state and releases the cache, and destroying closes
 * every cursor this class tracks.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.commonui.IMEAutoCompleteTextView;
import com.jalnetec.app.atlasbook.core.SearchResultCache;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.app.atlasbook.core.request.SearchResponse;
import com.jalnetec.app.atlasbook.core.request.SearchStateRequest;
import com.jalnetec.app.atlasbook.search.AddressResultList;
import com.jalnetec.app.atlasbook.search.CategoryInfo;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DelimitedList;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.util.StringUtil;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class SingleSearchActivity extends BaseActivity {

    /**
     * Values for sourceType, read from the "ssb_source_type" extra. SOURCE_MAP adds map center
     * coordinates to requests, SOURCE_ADDRESS turns on address mode and a title, and SOURCE_PLACE
     * and SOURCE_ADDRESS pick their own hint text.
     */
    public static final int SOURCE_DEFAULT = 0;
    public static final int SOURCE_MAP = 1;
    public static final int SOURCE_PLACE = 2;
    public static final int SOURCE_ADDRESS = 3;
    /**
     * Used as a menu item id and as a row limit, not as a source type, so sharing the value 1 with
     * SOURCE_MAP does not clash.
     */
    private static final int SOURCE_RECENT = 1;
    private static final int DELETE_HISTORY_DIALOG = 1000;
    private String countryCode;
    /**
     * Set by onSuggestionSelected; startSearchThread reads its filter, or its keyword and detail,
     * to shape the request.
     */
    SearchItem selectedSuggestion;
    SearchDialogHandler keywordSearchTask;
    private SearchDialogHandler locationSearchTask;
    /**
     * Points at keywordSearchTask or locationSearchTask, whichever was started last; null until
     * one starts. hasActiveTask, cancelActiveTask and onCreateDialog all act through it.
     */
    private SearchDialogHandler activeTask;
    int sourceType;
    /**
     * At most one timer is live. scheduleSuggestionTimer replaces it and hideSpinner cancels it.
     */
    private Timer suggestionTimer;
    private boolean suggestionPending;
    private boolean suggestionStarted;
    /**
     * Holds the timestamp of the suggestion last passed to geocodeSuggestion. handleAddressResult
     * uses it as the contact data row _id; -1 matches no row.
     */
    private long selectedContactId;
    boolean ignoreResult;
    /**
     * Set to true only around text changes made by code, such as clearing the box or inserting
     * recognized speech, so readers of the flag can tell them apart from typing.
     */
    public boolean programmaticEdit;
    public boolean useSuggestionText;
    /**
     * onKeyDown finishes the activity only while this is true and then always sets it back to
     * true. Setting it false therefore swallows exactly one back press.
     */
    public boolean backEnabled;
    /**
     * True when the intent carries "from_map" or the source is SOURCE_MAP; decides whether a
     * chosen result opens the map or a detail screen.
     */
    boolean fromMap;
    private boolean addressMode;
    private Drawable blankDrawable;
    private SearchRequestCallback resultTask;
    private SearchRequestCallback contactTask;
    InputMethodManager inputMethodManager;
    IMEAutoCompleteTextView searchBox;
    private Context appContext;
    private int dropDownAnchorId;
    private ImageView workSpinner;
    private Drawable spinnerDrawable;
    private ImageView cancelButton;
    CustomListView suggestionList;
    /**
     * Never null once showSuggestions has run, since a null result is replaced by an empty list.
     */
    List suggestions;
    SearchResultAdapter suggestionAdapter;
    private TextWatcher portraitTextWatcher;
    private TextWatcher landscapeTextWatcher;
    private TextView titleView;
    ImageButton moreButton;
    private ImageButton voiceButton;
    protected ProgressDialog progressDialog;
    /**
     * Delay in milliseconds before a scheduled suggestion task runs; keystrokes closer together
     * than this restart the wait.
     */
    private final int timeoutMs = 1000;
    boolean resumed = true;
    SearchRequest2 searchCondition;
    private Handler uiHandler;
    /**
     * Guarded by synchronizing on the list itself, so cursor registration and closing can come
     * from different threads.
     */
    private ArrayList managedCursors;
    private SuggestionSearchListener2 requestListener;
    View.OnTouchListener touchListener;

    /**
     * requestListener and touchListener are built here, before onCreate, so they exist before any
     * dispatchSearch call or touch handling.
     */
    public SingleSearchActivity() {
        programmaticEdit = false;
        useSuggestionText = false;
        backEnabled = true;
        addressMode = false;
        suggestionPending = false;
        suggestionStarted = false;
        selectedContactId = -1L;
        ignoreResult = false;
        resultTask = null;
        contactTask = null;
        searchCondition = null;
        uiHandler = null;
        managedCursors = new ArrayList();
        requestListener = new SuggestionSearchListener2(this);
        touchListener = new HideKeyboardTouchListener(this);
    }

    /**
     * Reuses convertView when the list passes one in and inflates suggestion_item only when it is
     * null. The first line shows the keyword, the second the detail, and the icon follows the item
     * kind.
     */
    View bindSuggestionView(int itemIndex, View convertView, SearchItem data) {
        if(convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.suggestion_item, null);
        }

        ((TextView)convertView.findViewById(R.id.sug_line1)).setText(data.getKeyword());
        TextView line2 = (TextView)convertView.findViewById(R.id.sug_line2);
        // An empty detail hides the second line entirely with GONE, so one-line items do not leave
        // a blank row.
        if(StringUtil.stringEmpty(data.getDetail())) {
            line2.setVisibility(View.GONE);
        } else {
            line2.setVisibility(View.VISIBLE);
            line2.setText(data.getDetail());
        }

        ImageView icon = (ImageView)convertView.findViewById(R.id.sug_icon);
        icon.setImageResource(iconForSourceType(data.getKind()));
        // The icon shows when either line has text; an item with an empty keyword and detail shows
        // no icon.
        if(!StringUtil.stringEmpty(data.getKeyword()) || !StringUtil.stringEmpty(data.getDetail())) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    private String formatContactLabel(int contactCount, CategoryInfo contactInfo) {
        // Returns the name with a trailing comma, for example "Office" becomes "Office,", only
        // when the count equals contactCount and the name is non-empty; otherwise it returns "".
        return contactInfo.getCount() == contactCount && contactInfo.getName() != null && contactInfo.getName().length() > 0 ? contactInfo.getName() + "," : "";
    }

    String valueOrNotAvailable(String value) {
        return value == null ? this.getString(R.string.IDS_NA) : value;
    }

    /**
     * A cache key of -999 means the lookup produced nothing. Otherwise the method reads the
     * entry's result table and routes by its size: zero shows an alert, one opens the map or a
     * detail screen, and more opens AddressResultList with contact extras.
     */
    void handleAddressResult(CacheHandle result) {
        if(result.getCacheKey() == -999) {
            UiUtilities.showAlertDialog(this, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
        } else {
            CategoryInfo contactInfo = new CategoryInfo(this);
            // Looks up the postal-address row whose _id equals the id stored by geocodeSuggestion.
            // When no row matches, contactInfo keeps its defaults, so contact_person_id is passed
            // only when it is not -1 in the detail path.
            Cursor cursor = this.managedQuery(ContactsContract.Data.CONTENT_URI, null, "mimetype= ? and (_id= ?)", new String[]{"vnd.android.cursor.item/postal-address_v2", "" + selectedContactId}, null);
            if(cursor != null && cursor.moveToFirst()) {
                String displayName = valueOrNotAvailable(cursor.getString(cursor.getColumnIndex("display_name")));
                int contactId = cursor.getInt(cursor.getColumnIndex("_id"));
                int addressType = cursor.getInt(cursor.getColumnIndex("data2"));
                if(cursor.moveToNext()) {
                    valueOrNotAvailable(cursor.getString(cursor.getColumnIndex("display_name")));
                    cursor.moveToPrevious();
                }

                // CategoryInfo's count, name and total carry the contact row _id, the display name
                // and the data2 address type; the extras below read them back under those names.
                contactInfo.setCount(contactId);
                contactInfo.setName(displayName);
                contactInfo.setTotal(addressType);
            }

            // Each branch below depends on this size; for example, a size of 3 leads to the
            // AddressResultList branch.
            Hashtable results = UiEngine.getInstance().getGaHelper().getEntry(result.getCacheKey()).getResultCache();
            int resultCount = results.size();

            if(resultCount == 0) {
                UiUtilities.showAlertDialog(this, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
            } else if(resultCount == 1) {
                // The entry's position is set to 0 so the next screen opens on the single result.
                UiEngine.getInstance().getGaHelper().getEntry(result.getCacheKey()).setCurrentPosition(0);
                if(fromMap) {
                    // single address
                    Location firstAddress = (Location)results.elements().nextElement();
                    Place firstPlace = new Place();
                    Category c = new  Category( "XLB" , getString(R.string.IDS_AIRPORTS) );
                    firstPlace.addCategory( c );
                    firstPlace.setLocation(firstAddress);
                    // The activity's own intent is reused, so extras it already carries, such as
                    // center coordinates, travel on to the map along with the new ones.
                    Intent mapIntent = this.getIntent();
                    mapIntent.putExtra("KEY_OF_CACHE", result.getCacheKey());
                    mapIntent.putExtra("SEARCH_DETAIL_TYPE", 5);
                    mapIntent.putExtra("map_showpoi_single", true);
                    mapIntent.putExtra("map_original_keyword", this.getSearchKeyword());
                    mapIntent.putExtra("contact_person_id", contactInfo.getCount());
                    mapIntent.putExtra("contact_address_type", contactInfo.getTotal());
                    mapIntent.putExtra("contact_person_name", contactInfo.getName());
                    mapIntent.putExtra("location_from_contact", true);
                    AppNavigator.openMapOrMain(this, mapIntent, firstPlace);
                } else {
                    Intent detailIntent = new Intent(this, DetailViewActivity.class);
                    detailIntent.putExtra("SEARCH_DETAIL_TYPE", 5);
                    detailIntent.putExtra("KEY_OF_CACHE", result.getCacheKey());
                    if(contactInfo.getCount() != -1) {
                        detailIntent.putExtra("contact_person_id", contactInfo.getCount());
                        detailIntent.putExtra("contact_address_type", contactInfo.getTotal());
                        detailIntent.putExtra("location_from_contact", true);
                    }

                    this.startActivity(detailIntent);
                }
            } else {
                Intent intent = new Intent(this, AddressResultList.class);
                intent.putExtra("KEY_OF_CACHE", result.getCacheKey());
                intent.putExtra("SEARCH_ADDRESS_PLACE_MODE", true);
                intent.putExtra("contact_person_id", contactInfo.getCount());
                intent.putExtra("contact_person_name", formatContactLabel(contactInfo.getCount(), contactInfo));
                intent.putExtra("contact_address_type", contactInfo.getTotal());
                intent.putExtra("location_from_contact", true);
                this.startActivity(intent);
            }
        }

    }

    /**
     * Null becomes an empty list. The refresh is posted with runOnUiThread, so timer and request
     * callbacks on other threads can call this method.
     */
    private void showSuggestions(List result) {
        if(result == null) {
            suggestions = new ArrayList();
        } else {
            suggestions = result;
        }
        this.runOnUiThread(new OrientationRefreshRunnable(this));
    }

    void setSpinnerVisible(boolean param) {
        if(param) {
            workSpinner.setVisibility(View.VISIBLE);
        } else {
            workSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Element 1 carries either a SearchResponse or a CacheHandle; an array shorter than 2 clears
     * the list. A reply whose keyword differs from the current trimmed text is stale and is
     * dropped, leaving the list and spinner untouched.
     */
    void handleSearchResult(Object[] result) {
        if(result.length < 2) {
            showSuggestions((List)null);
            hideSpinner();
            return;
        } else if(result[1] instanceof SearchResponse) {
            SearchResponse list = (SearchResponse)result[1];
            String resultSource = list.getText();
            if(resultSource == null || !resultSource.equals(this.getSearchKeyword())) {
                DebugLog.info(this, "key word is invalid!");
                return;
            }

            List resultType = list.getResults();
            // Result type 1 keeps the spinner visible and type 3 leaves the list unchanged. For
            // example, type 2 hides the spinner and shows the list, while type 1 shows the list
            // with the spinner still running.
            if(list.getCount() != 1) {
                hideSpinner();
            }

            if(list.getCount() != 3) {
                showSuggestions(resultType);
            }
            return;
        }

        if(result[1] instanceof CacheHandle) {
            int resultSource1 = ((CacheHandle)result[1]).getCacheKey();
            // A key of -999 means no cached result, which is treated like an empty reply.
            if(resultSource1 == -999) {
                showSuggestions((List)null);
                hideSpinner();
                return;
            }

            SearchResultPager resultType1 = UiEngine.getInstance().getGaHelper().getEntry(resultSource1);
            if(resultType1 != null) {
                String resultList = (String)resultType1.getAttribute("SUGGESTION_SEARCG_KEYWORD");
                if(resultList == null || !resultList.equals(this.getSearchKeyword())) {
                    DebugLog.info(this, "key word is invalid!");
                    return;
                }

                // The same rules as for SearchResponse apply, but the keyword and result type come
                // from attributes stored on the cache entry.
                int resultSize = ((Integer)resultType1.getAttribute("SUGGESTION_SEARCH_RESULT_TYPE")).intValue();
                if(resultSize != 1) {
                    hideSpinner();
                }

                if(resultSize != 3) {
                    Hashtable resultList1 = resultType1.getResultCache();
                    ArrayList resultList2 = new ArrayList();
                    int resultSize1 = resultList1.size();

                    // Entries are read under Integer keys 0 to size-1 in that order, which gives
                    // the list its display order.
                    for(int j = 0; j < resultSize1; ++j) {
                        resultList2.add((SearchItem)resultList1.get(Integer.valueOf(j)));
                    }

                    showSuggestions(resultList2);
                }
            } else {
                DebugLog.info(this, "Cache is null for cache key:" + resultSource1);
                showSuggestions((List)null);
                hideSpinner();
            }

        }
    }

    /**
     * A match needs both equals and the same kind. A null candidate is never found.
     */
    private boolean containsSuggestion(ArrayList items, SearchItem candidate) {
        if(candidate != null) {
            Iterator result = items.iterator();

            while(result.hasNext()) {
                SearchItem item = (SearchItem)result.next();
                if(item.equals(candidate) && item.getKind() == candidate.getKind()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The handler is created before both tasks because they receive it. sourceType must already be
     * set, since getHintResource and fromMap read it.
     */
    private void initSearchView(int param) {
        dropDownAnchorId = param;
        countryCode = UiEngine.getInstance().getBiHelper().getCountryCode();
        uiHandler = new Handler(this.getMainLooper());
        this.keywordSearchTask = new ActivitySearchFlow(this, this, uiHandler);
        this.locationSearchTask = new FindingAddressTask(this, uiHandler);
        this.searchBox = (IMEAutoCompleteTextView)this.findViewById(R.id.ssb_text);
        this.searchBox.setHintRes(this.getHintResource());
        this.searchBox.setTextSize(24.0F);
        this.searchBox.setListener(new BackKeyListener(this));
        this.spinnerDrawable = this.getResources().getDrawable(R.drawable.progress_spinner);
        this.cancelButton = (ImageView)this.findViewById(R.id.cancel_btn);
        this.workSpinner = (ImageView)this.findViewById(R.id.work_spinner);
        this.setSpinnerVisible(false);
        this.workSpinner.setImageDrawable(this.spinnerDrawable);
        // The cancel button and the spinner share one listener, so tapping the spinner acts the
        // same as tapping clear.
        ClearSearchListener input = new ClearSearchListener(this);
        this.cancelButton.setOnClickListener(input);
        this.workSpinner.setOnClickListener(input);
        this.blankDrawable = this.getResources().getDrawable(R.drawable.blank);
        this.searchBox.setOnEditorActionListener(new SearchSubmitListener(this));
        this.searchBox.setOnClickListener(new SearchBoxClickListener(this));
        this.suggestionList = (CustomListView)this.findViewById(R.id.suggestion_list);
        this.suggestionList.setHeaderViewEnabled(true);
        this.suggestions = new ArrayList();
        this.suggestionAdapter = new SearchResultAdapter(this);
        this.moreButton = (ImageButton)this.findViewById(R.id.fb_text_more);
        this.moreButton.setOnClickListener(new NewSearchClickListener(this));
        this.voiceButton = (ImageButton)this.findViewById(R.id.asr_btn);
        this.voiceButton.setOnClickListener(new OnceClickListener(this));

        // A keyword passed back from the map is restored, so returning from the map shows the same
        // text.
        String s = this.getIntent().getStringExtra("map_original_keyword");
        if(s != null) {
            this.setSearchText(s);
        }
        this.updateClearIcon();
        this.fromMap = this.getIntent().getBooleanExtra("from_map", false);
        this.fromMap = this.fromMap || sourceType == SOURCE_MAP;
        // Both callbacks must exist before the orientation setup below. That setup calls
        // loadSuggestions, which uses contactTask whenever the restored keyword is non-empty.
        this.resultTask = new LocationSearchAction(this);
        this.contactTask = new ActivitySearchCallback(this);
        // 1 is Configuration.ORIENTATION_PORTRAIT; anything else gets the landscape setup.
        if(this.getResources().getConfiguration().orientation == 1) {
            this.setupPortraitList();
        } else {
            this.setupLandscapeList();
        }

    }

    /**
     * Sends the suggestion's detail text as a freeform type-9 location in the device's country.
     * activeTask is switched first, so dialogs raised during the lookup come from the location
     * task, and the reply reaches handleAddressResult through that task.
     */
    void geocodeSuggestion(SearchItem item) {
        this.selectedContactId = item.getTimestamp();
        Location loc = new Location();
        loc.setType(9);
        loc.setFreeform(item.getDetail());
        loc.setCountry(this.countryCode);
        this.activeTask = this.locationSearchTask;
        UiEngine.initialize(this).dispatch(8003, new Object[]{loc}, this.locationSearchTask);
    }

    private void setClearButtonVisible(boolean param) {
        this.cancelButton.setVisibility(param?View.VISIBLE:View.GONE);
    }

    private void applyCenterCoordinates(SearchRequest2 request) {
        // The extra must hold at least two values, latitude at index 0 and longitude at index 1.
        // This runs only for SOURCE_MAP, where the caller is expected to supply them.
        request.setLatitude(this.getIntent().getDoubleArrayExtra("center_map_coordinate")[0]);
        request.setLongitude(this.getIntent().getDoubleArrayExtra("center_map_coordinate")[1]);
        request.setUseCurrentGps(this.getIntent().getBooleanExtra("is_use_current_location", false));
    }

    /**
     * Kind 2 looks the place up in favorites and kind 1 in recents, each by the item's timestamp
     * used as id. A found place is cached alone under key 0, and a missing one leaves an empty
     * table. The detail type sent along is 9 for favorites and 10 for recents; other kinds send
     * none.
     */
    void applyMapCenter(SearchItem item) {
        Place place = null;
        if(item.getKind() == 2) {
            place = UiEngine.initialize(this).getChHelper().getFavoriteStore().findByPlaceId(item.getTimestamp());
        } else if(item.getKind() == 1) {
            place = UiEngine.initialize(this).getChHelper().getRecentsTable().getPlaceById(item.getTimestamp());
        }

        Hashtable results = new Hashtable();
        if(place != null) {
            results.put(Integer.valueOf(0), place);
        }

        SearchResultCache cache = UiEngine.getInstance().getGaHelper();
        int cacheKey = cache.cacheResults((byte)9, results, (short)1);
        cache.getEntry(cacheKey).setCurrentPosition(0);
        Intent intent;
        if(fromMap) {
            intent = this.getIntent();
            intent.putExtra("KEY_OF_CACHE", cacheKey);
            if(item.getKind() == 2) {
                intent.putExtra("SEARCH_DETAIL_TYPE", 9);
            } else if(item.getKind() == 1) {
                intent.putExtra("SEARCH_DETAIL_TYPE", 10);
            }

            intent.putExtra("map_showpoi_single", true);
            intent.putExtra("map_original_keyword", this.getSearchKeyword());
            AppNavigator.openMapOrMain(this, intent, place);
        } else {
            intent = new Intent(this, DetailViewActivity.class);
            intent.putExtra("KEY_OF_CACHE", cacheKey);
            if(item.getKind() == 2) {
                intent.putExtra("SEARCH_DETAIL_TYPE", 9);
            } else if(item.getKind() == 1) {
                intent.putExtra("SEARCH_DETAIL_TYPE", 10);
            }

            this.startActivity(intent);
        }

    }

    /**
     * Saves the suggestion as a history record of exactly three fields: keyword, detail, and
     * filter XML or "". loadSuggestions reads fields 0 to 2 back in that order. Items with both
     * texts empty are skipped, and storage errors are only logged.
     */
    final void shareSuggestion(SearchItem item) {
        try {
            if(StringUtil.stringEmpty(item.getKeyword()) && StringUtil.stringEmpty(item.getDetail())) {
                return;
            }

            DelimitedList entry = new DelimitedList(null);
            entry.add(item.getKeyword());
            entry.add(item.getDetail());
            if(item.getFilter() != null) {
                entry.add(Utilities.filterToXml(item.getFilter()));
            } else {
                entry.add("");
            }

            Utilities.insertHistoryEntry(this, mapToCategoryCode(item.getKind()), entry.join());
        } catch (ErrorCodeException ex) {
            DebugLog.error(this, ex.toString());
        }

    }

    /**
     * Source type 2 maps to 12, 3 to 13, and anything else to 11; for example, SOURCE_MAP (1)
     * gives 11.
     */
    private byte mapToSourceByte(int sourceType) {
        byte source = 11;
        switch(sourceType) {
            case 2:
                source = 12;
                break;
            case 3:
                source = 13;
            default:
                break;
        }

        return source;
    }

    /**
     * Turns an item kind into the history category code that is stored. loadSuggestions maps the
     * codes back: 0 to 4, 3 to 5, 11 to 7, 12 to 10, and 10 to 9. So kind 9 round-trips unchanged,
     * while kind 1 is stored as 10 and reads back as kind 9.
     */
    private int mapToCategoryCode(int kindCode) {
        int categoryCode = 10;
        if(kindCode == 7) {
            categoryCode = 11;
        } else if(kindCode == 10) {
            categoryCode = 12;
        } else if(kindCode == 4) {
            categoryCode = 0;
        } else if(kindCode == 5) {
            categoryCode = 3;
        }

        return categoryCode;
    }

    /**
     * Kinds without a case, such as 5 or 6, keep the address icon. Kinds 4 and 8 share the
     * point-of-interest icon.
     */
    private int iconForSourceType(int kind) {
        int resourceID = R.drawable.ss_list_address;
        switch(kind) {
            case 1:
                resourceID = R.drawable.ss_list_recents;
                break;
            case 2:
                resourceID = R.drawable.ss_list_favorites;
                break;
            case 3:
                resourceID = R.drawable.ss_list_contacts;
                break;
            case 4:
                resourceID = R.drawable.ss_list_poi;
                break;
            case 7:
                resourceID = R.drawable.ss_list_airport;
                break;
            case 8:
                resourceID = R.drawable.ss_list_poi;
                break;
            case 9:
                resourceID = R.drawable.ss_list_query;
                break;
            case 10:
                resourceID = R.drawable.ss_list_category;
            default:
                break;
        }
        return resourceID;
    }

    /**
     * Closes every tracked cursor but leaves them in the list. It runs from onDestroy, after which
     * the list is no longer used.
     */
    private void closeManagedCursors() {
        synchronized(this.managedCursors) {
            Iterator cursor = this.managedCursors.iterator();

            while(cursor.hasNext()) {
                Cursor tempCursor = (Cursor)cursor.next();
                tempCursor.close();
            }

        }
    }

    /**
     * Rebuilds the list from the adapter's current items. Kinds 1, 2 and 3 (recents, favorites,
     * contacts) are kept only if the refreshed local result still contains them, and every other
     * kind is kept as is.
     */
    final void filterSuggestions() {
        ArrayList allowedSuggestions = UiEngine.getInstance().getSuggestionSearchController().getRefreshLocalResult(new Object[]{this.getSearchKeyword(), this});
        ArrayList items = new ArrayList();
        int i = 0;

        while(i < this.suggestionAdapter.getCount()) {
            SearchItem item = this.suggestionAdapter.getItem(i);
            int kind = item.getKind();
            if(kind != 2 && kind != 1 && kind != 3 || this.containsSuggestion(allowedSuggestions, item)) {
                items.add(item);
            }

            ++i;
        }
        this.showSuggestions(items);
    }

    /**
     * Prepare the list view for portrait mode.
     */

    private void setupPortraitList() {
        this.suggestionList.setVisibility(View.VISIBLE);
        this.suggestionList.setOnItemClickListener(new ResultItemClickListener(this));
        this.suggestionList.setOnItemLongClickListener(new ResultLongClickListener(this));
        this.portraitTextWatcher = new SimpleKeywordWatcher(this);
        // The other orientation's watcher is removed first, so only one watcher reacts to edits.
        // The first time, the removed watcher may still be null.
        this.searchBox.removeTextChangedListener(this.landscapeTextWatcher);
        this.searchBox.addTextChangedListener(this.portraitTextWatcher);
        // A non-empty adapter is swapped for a fresh one and handed to the search box before the
        // count check below.
        if(this.suggestionAdapter != null && !this.suggestionAdapter.isEmpty()) {
            this.suggestionAdapter = new SearchResultAdapter(this);
            this.searchBox.setAdapter(this.suggestionAdapter);
        }

        if(this.suggestionAdapter.getCount() > 0) {
            this.filterSuggestions();
        } else {
            this.loadSuggestions();
        }

        String key = this.getSearchKeyword();
        if(key != null && key.length() > 0) {
            // Setting the same text again notifies the text watchers with the current keyword, and
            // moving the selection puts the cursor at the end.
            this.searchBox.setText(this.searchBox.getText());
            this.searchBox.setSelection(this.searchBox.getText().length());
        }

    }

    /**
     * Prepare the list view for landscape mode.
     */
    private void setupLandscapeList() {
        this.suggestionList.setVisibility(View.VISIBLE);
        this.suggestionList.setOnItemClickListener(new HistoryItemClickListener(this));
        this.suggestionList.setOnItemLongClickListener(new HistoryLongClickListener(this));
        // In landscape the search box's own drop-down shows suggestions, anchored to the view id
        // chosen in onCreate.
        this.searchBox.setDropDownAnchor(this.dropDownAnchorId);
        this.landscapeTextWatcher = new KeywordTextWatcher(this);
        this.searchBox.setOnItemClickListener(new SuggestionItemClickListener(this));
        this.searchBox.removeTextChangedListener(this.portraitTextWatcher);
        this.searchBox.addTextChangedListener(this.landscapeTextWatcher);
        if(this.suggestionAdapter != null && !this.suggestionAdapter.isEmpty()) {
            this.suggestionAdapter = new SearchResultAdapter(this);
            this.searchBox.setAdapter(this.suggestionAdapter);
        }

        if(this.suggestionAdapter.getCount() > 0) {
            this.filterSuggestions();
        } else {
            this.loadSuggestions();
        }

    }

    /**
     * Hides the spinner, which also cancels any pending suggestion timer, then dispatches a state
     * request without a callback.
     */
    final void saveSearchState() {
        this.hideSpinner();
        SearchStateRequest uiHandle = new SearchStateRequest();
        UiEngine.initialize(this).dispatch(8064, new Object[]{uiHandle}, null);
    }

    private void releaseSearchCache() {
        UiEngine.initialize(this).dispatch(8068, null, null);
    }

    /**
     * Clears both recents and query history. The list is emptied only when the box is empty, since
     * history is shown only in that case.
     */
    final void clearSearchInput() {
        Utilities.clearRecents(this);
        Utilities.clearHistory(this);
        if(StringUtil.stringEmpty(this.getSearchKeyword())) {
            this.showSuggestions(new ArrayList());
        }

    }

    /**
     * A blank right-hand drawable keeps its space reserved. With text, the clear and more buttons
     * show and the text shrinks to 20; empty, the text is 24 and the voice button shows only when
     * UiUtilities.isNotRoaming() is true.
     */
    final void updateClearIcon() {
        String searchKey = this.getSearchKeyword();
        this.searchBox.setCompoundDrawablesWithIntrinsicBounds( null , null, blankDrawable, null);
        if(searchKey != null && searchKey.length() != 0) {
            this.searchBox.setCompoundDrawablePadding(55);
            this.moreButton.setVisibility(View.VISIBLE);
            this.voiceButton.setVisibility(View.GONE);
            this.setClearButtonVisible(true);
            this.searchBox.setTextSize(20.0F);
        } else {
            this.searchBox.setCompoundDrawablePadding(0);
            if(!UiUtilities.isNotRoaming()) {
                this.moreButton.setVisibility(View.VISIBLE);
                this.voiceButton.setVisibility(View.GONE);
            } else {
                this.moreButton.setVisibility(View.GONE);
                this.voiceButton.setVisibility(View.VISIBLE);
            }

            this.setClearButtonVisible(false);
            this.searchBox.setTextSize(24.0F);
        }

    }

    /**
     * Types 0 and 1 and any unknown type use the theme hint, for example source type 5; 2 asks for
     * a place name and 3 for an address.
     */
    private int getHintResource() {
        int hint;
        switch(sourceType) {
            case 0:
            case 1:
                hint = ThemeManager.getInstance().getSearchHintRes();
                break;
            case 2:
                hint = R.string.IDS_ENTER_A_PLACE_NAME;
                break;
            case 3:
                hint = R.string.IDS_ENTER_AN_ADDRESS;
                break;
            default:
                hint = ThemeManager.getInstance().getSearchHintRes();
                break;
        }

        return hint;
    }

    /**
     * With text, this restarts the delay timer and asks contactTask to search. With an empty box,
     * it shows up to 10 recent queries from history and hides the spinner.
     */
    final void loadSuggestions() {
        String searchKey = this.getSearchKeyword();
        if(searchKey != null && searchKey.length() != 0) {
            if(searchKey.length() > 0) {
                this.scheduleSuggestionTimer();
                this.contactTask.onSearchRequest();
            }

        } else {
            ArrayList recents = UiEngine.initialize(this).getChHelper().getHistoryTable().getRecentQueries(this.getCategoryFilter(), 10);
            ArrayList suggestions = new ArrayList();

            for(int filter = 0; filter < recents.size(); ++filter) {
                // data[0] holds the numeric category code and data[1] the record written by
                // shareSuggestion. Integer.parseInt throws if the code is not numeric.
                String[] data = (String[])recents.get(filter);
                SearchItem item = new SearchItem();
                DelimitedList filter1 = new DelimitedList(data[1]);
                item.setKeyword(filter1.get(0));
                item.setDetail(filter1.get(1));
                item.setFilter(Utilities.mapXmlToFilter(filter1.get(2)));
                switch(Integer.parseInt(data[0])) {
                    case 0:
                        item.setKind(4);
                        break;
                    case 3:
                        item.setKind(5);
                        break;
                    case 10:
                        item.setKind(9);
                        break;
                    case 11:
                        item.setKind(7);
                        break;
                    case 12:
                        item.setKind(10);
                        break;
                    default:
                        item.setKind(4);
                }

                suggestions.add(item);
            }

            this.hideSpinner();
            this.showSuggestions(suggestions);
        }
    }

    /**
     * Returns the five category codes that mapToCategoryCode can produce, so history queries cover
     * every saved kind.
     */
    private int[] getCategoryFilter() {
        int source = sourceType;
        return new int[]{10, 0, 3, 11, 12};
    }

    /**
     * Cancelling the old timer means only the last keystroke's task fires. For example, three
     * keystrokes within 1000 ms lead to a single task, 1000 ms after the third.
     */
    private void scheduleSuggestionTimer() {
        if(suggestionTimer != null) {
            suggestionTimer.cancel();
            suggestionTimer = null;
        }

        suggestionTimer = new Timer();
        suggestionTimer.schedule(new UiPostTimerTask(this), timeoutMs);
    }

    /**
     * Cancelling the timer here stops a scheduled task from firing after the list has already been
     * updated.
     */
    final void hideSpinner() {
        this.setSpinnerVisible(false);
        if(this.suggestionTimer != null) {
            this.suggestionTimer.cancel();
            this.suggestionTimer = null;
        }

    }

    @Override
    public void onRecognitionResult(int resultCode, String text) {
        // -1 is Activity.RESULT_OK. The recognized text is inserted as a code edit and submitted
        // by clicking the more button.
        if(resultCode == -1 && text != null && text.length() > 0) {
            this.programmaticEdit = true;
            this.setSearchText(text);
            this.moreButton.performClick();
        }

        this.ignoreResult = false;
        // Makes the next back press only close the keyboard or popup state instead of finishing
        // the activity.
        this.backEnabled = false;
    }

    @Override
    public void populateOptionsMenu(Menu menu) {
        // The clear-searches item uses SOURCE_RECENT as its id, and onOptionsItemSelected and
        // prepareOptionsMenu look it up by the same id.
        menu.add(0, SOURCE_RECENT, 0, R.string.IDS_CLEAR_MY_SEARCHES).setIcon(R.drawable.menu_erase_all);
        this.getMenuInflater().inflate(R.menu.basic_option_menu, menu);
    }

    /**
     * Fills the keyword and source, plus map coordinates for SOURCE_MAP, then dispatches the
     * request with requestListener as the reply handler.
     */
    public void dispatchSearch(SearchRequest2 request) {
        if(this.sourceType == SOURCE_MAP) {
            this.applyCenterCoordinates(request);
        }

        request.setKeyWord(this.getSearchKeyword());
        request.setSearchSource(this.mapToSourceByte(this.sourceType));
        UiEngine.initialize(this).dispatch(8062, new Object[]{request, this}, this.requestListener);
    }

    /**
     * suggestionPending blocks a second selection until clearSuggestionPending or onStop clears it,
     * so double taps start only one lookup.
     */
    public void onSuggestionSelected(SearchItem item) {
        if(!this.suggestionPending) {
            this.selectedSuggestion = item;
            this.resultTask.onSearchRequest();
            this.suggestionPending = true;
            // suggestionStarted lets onStop know a selection was in flight, so it can release the
            // pending lock.
            this.suggestionStarted = true;
        }

    }

    /**
     * The cursor is placed after the last character.
     */
    public void setSearchText(CharSequence text) {
        this.searchBox.setText(text);
        this.searchBox.setSelection(text.length());
    }

    @Override
    public void prepareOptionsMenu(Menu menu) {
        // Asks for at most one recent row (SOURCE_RECENT is 1) only to learn whether any history
        // exists, then enables or disables the clear item.
        ArrayList presentRecents = UiEngine.initialize(this).getChHelper().getHistoryTable().getRecentQueries(new int[]{10, 0, 3, 11, 12}, SOURCE_RECENT);
        if(presentRecents != null && presentRecents.size() > 0) {
            menu.findItem(SOURCE_RECENT).setEnabled(true);
        } else {
            menu.findItem(SOURCE_RECENT).setEnabled(false);
        }

    }

    public void startSearchThread(SearchRequest2 request) {
        // Search types 2 and 7 do not use current GPS; every other type does.
        if(request.getSearchType() != 2 && request.getSearchType() != 7) {
            request.setUseCurrentGps(true);
        } else {
            request.setUseCurrentGps(false);
        }

        DebugLog.debug(this, "Single search key word: " + this.getSearchKeyword());

        this.activeTask = this.keywordSearchTask;
        request.setKeyWord(this.getSearchKeyword());
        request.setSearchSource(this.mapToSourceByte(this.sourceType));
        // A selected suggestion's filter takes priority. Otherwise, when useSuggestionText is set,
        // the keyword becomes "keyword, detail"; for example "Cafe" with detail "Main St" gives
        // "Cafe, Main St".
        if(this.selectedSuggestion != null && this.selectedSuggestion.getFilter() != null) {
            request.setFilter(this.selectedSuggestion.getFilter());
        } else if(this.useSuggestionText && this.selectedSuggestion != null) {
            StringBuffer keyword = new StringBuffer();
            keyword.append(this.selectedSuggestion.getKeyword());
            if(!StringUtil.stringEmpty(this.selectedSuggestion.getDetail())) {
                keyword.append(",").append(" ").append(this.selectedSuggestion.getDetail());
            }

            request.setKeyWord(keyword.toString());
        }

        // This runs after the GPS choice above, so for SOURCE_MAP the intent's
        // "is_use_current_location" value replaces it.
        if(this.sourceType == SOURCE_MAP) {
            this.applyCenterCoordinates(request);
        }

        this.hideSpinner();
        (new ActivitySearchThread(this, "SEARCH", request)).start();
    }

    public EditText getSearchBox() {
        return this.searchBox;
    }

    /**
     * Trimmed, so "  pizza " gives "pizza". Stale-reply checks compare against this trimmed value.
     */
    public String getSearchKeyword() {
        return this.searchBox.getText().toString().trim();
    }

    public void clearSuggestionPending() {
        this.suggestionPending = false;
    }

    public boolean hasActiveTask() {
        // False when no task has started yet.
        return this.activeTask != null? this.activeTask.isProgressShowing(): false;
    }

    @Override
    protected void onReady() {
        this.clearSuggestionPending();
    }

    public void cancelActiveTask() {
        if(activeTask != null && activeTask.isProgressShowing()) {
            // A task is refreshed only while its progress dialog shows; an idle task is left
            // alone.
            activeTask.refresh();
        }

    }

    /**
     * The flag is true only during setText, so watchers see this edit as made by code.
     */
    public void clearKeyword() {
        this.programmaticEdit = true;
        this.setSearchText("");
        this.programmaticEdit = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ThemeManager.getInstance().applyHeaderStyle(appContext, (LinearLayout)findViewById(R.id.layout_for_background),
                getResources().getConfiguration().orientation, addressMode);
        // 2 is landscape. With an empty box, showing the drop-down is posted so it runs after the
        // new layout.
        if(newConfig.orientation == 2) {
            DebugLog.info(this, " ==== onConfigurationChanged LANDSCAPE ==== ");
            this.setupLandscapeList();
            if(this.searchBox.length() == 0) {
                Handler handel = new Handler();
                handel.post(new ShowDropDownRunnable(this));
            }
        } else {
            DebugLog.info(this, " ==== onConfigurationChanged PORTRAIT ==== ");
            // In portrait, the popup is dismissed only when the activity is finishing.
            if(this.isFinishing() && this.searchBox != null && this.searchBox.isPopupShowing()) {
                this.searchBox.dismissDropDown();
            }

            this.setupPortraitList();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtilities.hideWindowTitle(this);
        this.setContentView(R.layout.single_search_box_view);
        appContext = this.getApplicationContext();
        this.titleView = (TextView) findViewById(R.id.fb_name);
        UiUtilities.applyTextStyle(this, this.titleView, R.string.IDS_PRODNAME);

        // sourceType must be set before initSearchView, because the hint and fromMap depend on it.
        this.sourceType = this.getIntent().getIntExtra("ssb_source_type", SOURCE_DEFAULT);
        int searchConditionId = this.getIntent().getIntExtra("SEARCH_CONDITION", -1);
        // SEARCH_CONDITION defaults to -1; when its cache entry exists, the request stored under
        // key 0 becomes searchCondition.
        SearchResultPager searchConditionCache = UiEngine.getInstance().getGaHelper().getEntry(searchConditionId);
        if(searchConditionCache != null) {
            this.searchCondition = (SearchRequest2)searchConditionCache.getResultCache().get(0);
        }

        int dropDownAnchorId = this.getIntent().getIntExtra("ssb_dropDown_anchor", R.id.header_view);
        this.inputMethodManager = (InputMethodManager)this.getSystemService("input_method");

        // Same view id as titleView, so both names refer to one view; address mode shows it with
        // the address title.
        TextView textView = (TextView) findViewById(R.id.fb_name);
        LinearLayout linearLayout = (LinearLayout)findViewById( R.id.header_view);

        if (sourceType == SOURCE_ADDRESS) {
            UiUtilities.applyTextStyle(this, titleView, R.string.IDS_ENTER_AN_ADDRESS);
            textView.setVisibility(View.VISIBLE);
            addressMode = true;
        } else {
            textView.setVisibility(View.GONE);
            addressMode = false;
        }


        linearLayout.requestLayout();

        this.initSearchView(dropDownAnchorId);

        ThemeManager.getInstance().applyHeaderStyle(appContext, (LinearLayout)findViewById(R.id.layout_for_background), this.getResources().getConfiguration().orientation, addressMode);

    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
            // These three ids come from the active task, so they can be shown only after a keyword
            // search or geocode has set activeTask.
            case 3927471:
                dialog = this.activeTask.showProgressDialog();
                break;
            case 3927472:
                dialog = this.activeTask.showOkDialog();
                break;
            case 3927473:
                dialog = this.activeTask.getErrorDialog();
                break;
            case 3927450:
                dialog = UiUtilities.createExitDialog(this);
                break;
            // Yes and No are handled by DismissAndQuitListener and DismissDialogListener.
            case DELETE_HISTORY_DIALOG:
                dialog = DialogFactory.createContextDialog(this, false)
                        .setMessageRes(R.string.IDS_DELETE_MY_SEARCHES)
                        .setPositiveButton(R.string.IDS_YES, new DismissAndQuitListener(this))
                        .setNegativeButton(getString(R.string.IDS_NO), new DismissDialogListener(this)).build();
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Cursors are closed before super.onDestroy, because this class keeps its own list instead
        // of the framework's.
        this.closeManagedCursors();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // 4 is KeyEvent.KEYCODE_BACK. Back is always consumed. When allowed, portrait also hides
        // the list and the keyboard, and any running task is cancelled before finishing.
        if(keyCode == 4) {
            if (backEnabled) {
                resumed = false;
                if (getResources().getConfiguration().orientation == 1) {
                    suggestionList.setVisibility(View.GONE);
                    ((InputMethodManager) getSystemService("input_method"))
                            .hideSoftInputFromWindow(searchBox.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                cancelActiveTask();
                finish();
            }
            backEnabled = true;
            result = true;
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch(item.getItemId()) {
            case SOURCE_RECENT:
                // Deleting history waits for the user to confirm in DELETE_HISTORY_DIALOG.
                this.showDialog(DELETE_HISTORY_DIALOG);
                handled = true;
                break;
            case R.id.menu_home:
                AppNavigator.exitNavigation( this );
                return true;
            case R.id.menu_exit:
                UiUtilities.runWhenReady(this, new ShowProgressDialogRunnable(this));
                handled = true;
            default:
                break;
        }

        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        // State is saved before the cache is released.
        this.saveSearchState();
        this.releaseSearchCache();
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.resumed = true;

        // The header is styled again with the current orientation and address mode when the
        // activity returns.
        ThemeManager.getInstance().applyHeaderStyle(this.appContext,
                (LinearLayout)this.findViewById(R.id.layout_for_background),
                this.getResources().getConfiguration().orientation,
                this.addressMode);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a selection started here resets the pending lock, so a stop with no selection in
        // flight changes nothing.
        if(this.suggestionStarted) {
            this.suggestionPending = false;
            this.suggestionStarted = false;
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            // Posting with a delay of 0 runs the updater after the current focus event has been
            // handled.
            this.uiHandler.postDelayed(new SearchInputUpdater(this), 0L);
        }

    }

    @Override
    public void startManagingCursor(Cursor c) {
        // Activity.managedQuery registers its cursor through this method, so handleAddressResult's
        // cursor lands here. Duplicates are ignored and super is not called, so only
        // closeManagedCursors closes these cursors.
        synchronized(this.managedCursors) {
            if(!this.managedCursors.contains(c)) {
                this.managedCursors.add(c);
            }

        }
    }

    @Override
    public void stopManagingCursor(Cursor c) {
        synchronized(this.managedCursors) {
            // Removes the cursor from tracking without closing it; the caller then owns it.
            this.managedCursors.remove(c);
        }
    }

}
