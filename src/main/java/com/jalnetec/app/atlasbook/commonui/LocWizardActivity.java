/*
 * A location-picker screen that offers a free-text address field with history suggestions above a
 * list of shortcut choices. The chosen location is written under the wizardType key into the
 * shared SessionCache. Simple choices write there and finish at once. Others start chooser
 * activities, and any non-cancelled result from those also ends the wizard. A Refreshable handed
 * over through AppStateHolder.commonUiHelper is refreshed once on finish. Command 8059 is
 * dispatched with true on create and restart and with false on stop.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.atlasbook.search.AddressResultList;
import com.jalnetec.app.atlasbook.search.FindBusinessView;
import com.jalnetec.app.util.DelimitedList;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

import java.util.Arrays;
import java.util.Hashtable;

public class LocWizardActivity extends BaseActivity {

    /**
     * Request code for the AddressResultList match list; the other choosers use their item type as
     * the request code.
     */
    private static final int ADDRESS_REQUEST_CODE = 7;

    Handler handler = new Handler();

    /**
     * Key under which every result is written to resultBuilder; taken from the LOC_WIZARD_TYPE
     * extra, and empty if there are no extras.
     */
    String wizardType = "";

    /**
     * Session store whose setters are chained to write the value code, label, location and place
     * for the same key.
     */
    SessionCache resultBuilder;

    AutoCompleteTextView addressText;

    private LocWizardListView listView;

    /**
     * History entries of category 4, reformatted on load and sorted again each time
     * addHistoryEntry adds one; they back the adapter.
     */
    private String[] suggestions;

    private ArrayAdapter adapter;

    private String countryCode;

    /**
     * Read from AppStateHolder.commonUiHelper in onCreate and put back there in onResume; cleared
     * after its single refresh in finish.
     */
    private Refreshable callback;

    private TextWatcher textWatcher;

    /**
     * Text from the LOC_WIZARD_TEXT extra; the back-key change check compares the field against
     * it.
     */
    private CharSequence initialText;

    private boolean fromFavoriteDetail;

    /**
     * The Refreshable goes through a static field rather than the intent, and onCreate picks it up
     * from there.
     */
    public static void start2(Context context, String wizardType, boolean fromFavoriteDetail,
            Refreshable notice, CharSequence initialText) {
        AppStateHolder.commonUiHelper = notice;
        Intent intent = new Intent(context, LocWizardActivity.class);
        intent.putExtra("LOC_WIZARD_TYPE", wizardType);
        intent.putExtra("from_favorite_detail_activity", fromFavoriteDetail);
        intent.putExtra("LOC_WIZARD_TEXT", initialText);
        context.startActivity(intent);
    }

    /**
     * A cache key of -999 means there are no results. Otherwise the typed text is added to history
     * first. Zero results show an alert. One result is stored directly with value 1 and the wizard
     * ends. Several results open AddressResultList so the user can pick one.
     */
    void showSearchResults(CacheHandle handle) {
        int cacheKey = handle.getCacheKey();
        if (cacheKey == -999) {
            UiUtilities.showAlertDialog(this, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
            return;
        }

        addHistoryEntry();
        Hashtable results = UiEngine.initialize(this).getGaHelper().getEntry(handle.getCacheKey())
                .getResultCache();
        int resultSize = results.size();
        if (resultSize <= 0) {
            UiUtilities.showAlertDialog(this, R.string.IDS_NO_RESULTS_FOUND, 0, R.string.IDS_OK);
        } else if (resultSize == 1) {
            // The single match is stored under Integer key 0.
            Location location = (Location) results.get(new Integer(0));
            String value = null;
            // An empty airport field gives formatted address lines; otherwise the label is built
            // as "airport - area name".
            if (location.getAirport().equals("")) {
                value = Utilities.formatLocationLines(location, true);
            } else {
                value = location.getAirport() + " - " + location.getAreaName();
            }
            Place place = new Place();
            place.setLocation(location);
            resultBuilder.setValue(wizardType, 1).setText(wizardType,
                    value).setLocation(wizardType, location.getLatitude(), location.getLongitude()).setPlace(
                    wizardType, place);
            finish();
        } else {
            Intent intent = new Intent(this, AddressResultList.class);
            intent.putExtra("KEY_OF_CACHE", cacheKey);
            intent.putExtra("LOC_WIZARD_TYPE", wizardType);
            intent.putExtra("SEARCH_ADDRESS_PLACE_MODE", false);
            startActivityForResult(intent, ADDRESS_REQUEST_CODE);
        }

    }

    /**
     * With initial text, any difference from it counts as a change; without it, any non-empty text
     * does. Example: initial "Paris" and typed "Paris" gives false, while no initial text and "a"
     * gives true.
     */
    private boolean isTextChanged(CharSequence text) {
        if (initialText != null) {
            if (initialText.toString().equals(text.toString()))
                return false;
        } else {
            if (text.length() <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rewrites the given array in place. Each entry is split by DelimitedList into a city part and
     * a state part, then joined as "city, state", or kept as the city alone when the state is null
     * or empty. A null array is returned as null.
     */
    private String[] formatSuggestions(String[] items) {
        String[] formatedItems = items;
        if (formatedItems != null) {
            for (int count = 0; count < formatedItems.length; count++) {
                DelimitedList tmp = new DelimitedList(formatedItems[count]);
                String city = tmp.getPart(0);
                String state = tmp.getPart(1);
                if ((state == null) || (state.equals(""))) {
                    formatedItems[count] = city;
                } else {
                    formatedItems[count] = city + ", " + state;
                }

            }
        }
        return formatedItems;
    }

    /**
     * Types 1 and 2 select one of the two saved-place slots. The favorite is copied into the
     * session with value 2 only when the slot check and the cache load both succeed, but the
     * wizard finishes either way.
     */
    private void pickLocationFrom(int shortcutType) {
        if ((shortcutType == 1 && Utilities.loadFavoriteByType(getApplicationContext()) != null)
                || (shortcutType == 2 && Utilities.loadFavoriteByType2(getApplicationContext()) != null)) {
            SavedPlace favoritePlace = Utilities.loadFavoriteCache(shortcutType, this);
            if (favoritePlace != null) {
                resultBuilder.setValue(wizardType, 2).setText(wizardType,
                        LocWizardChooseListActivity.getPlaceName(favoritePlace)).setPlaceCopy(wizardType, favoritePlace);
            }
        }

        finish();
    }

    /**
     * Uses size 24 while the trimmed text is empty and 20 once anything is entered.
     */
    final void updateAddressTextSize() {
        String content = getEnteredText();
        if (content == null || content.length() == 0) {
            addressText.setTextSize(24);
        } else {
            addressText.setTextSize(20);
        }
    }

    /**
     * Rebuilds the list view each time so it reflects the count currently stored for wizardType
     * and the fromFavoriteDetail flag.
     */
    private void refreshList() {
        LinearLayout parent = (LinearLayout) this.findViewById(R.id.loc_wizard_list_parent);
        if (listView != null) {
            parent.removeView(listView);
        }
        listView = new LocWizardListView(this, new LocWizardIndexListener(this), fromFavoriteDetail, resultBuilder
                .getCount(wizardType));
        parent.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The destination and along-route choices each store only a value code (10 or 9), a label and
     * coordinates 0,0.
     */
    private void chooseDestination() {
        resultBuilder.setValue(wizardType, 10).setText(wizardType,
                getString(R.string.IDS_MY_DESTINATION)).setLocation(wizardType, 0, 0);
        finish();
    }

    private void chooseAlongRoute() {
        resultBuilder.setValue(wizardType, 9).setText(wizardType,
                getString(R.string.IDS_ALONG_MY_ROUTE)).setLocation(wizardType, 0, 0);
        finish();
    }

    /**
     * Each chooser gets its item type both as LOC_WIZARD_SELECTED_POSITION and as its request
     * code; onActivityResult finishes the wizard on any non-cancelled return.
     */
    private void openCountryChooser() {
        Intent nextActivity = new Intent(this, LocWizardChooseListActivity.class);
        nextActivity.putExtra("LOC_WIZARD_SELECTED_POSITION", 6);
        nextActivity.putExtra("LOC_WIZARD_TYPE", wizardType);
        nextActivity.putExtra("from_favorite_detail_activity", fromFavoriteDetail);
        nextActivity.putExtra("country_code", countryCode);
        startActivityForResult(nextActivity, 6);
    }

    private void openFavoriteChooser() {
        Intent nextActivity = new Intent(this, LocWizardChooseListActivity.class);
        nextActivity.putExtra("LOC_WIZARD_SELECTED_POSITION", 2);
        nextActivity.putExtra("LOC_WIZARD_TYPE", wizardType);
        nextActivity.putExtra("from_favorite_detail_activity", fromFavoriteDetail);
        nextActivity.putExtra("IS_ADD_NEW_FAVORITE", false);
        startActivityForResult(nextActivity, 2);
    }

    private void openRegionChooser() {

        Intent nextActivity = new Intent(this, LocWizardChooseListActivity.class);
        nextActivity.putExtra("LOC_WIZARD_SELECTED_POSITION", 7);
        nextActivity.putExtra("LOC_WIZARD_TYPE", wizardType);
        nextActivity.putExtra("from_favorite_detail_activity", fromFavoriteDetail);
        nextActivity.putExtra("country_code", countryCode);
        startActivityForResult(nextActivity, 7);
    }

    private void openRecentChooser() {
        Intent nextActivity = new Intent(this, LocWizardChooseListActivity.class);
        nextActivity.putExtra("LOC_WIZARD_SELECTED_POSITION", 3);
        nextActivity.putExtra("LOC_WIZARD_TYPE", wizardType);
        nextActivity.putExtra("from_favorite_detail_activity", fromFavoriteDetail);
        startActivityForResult(nextActivity, 3);
    }

    /**
     * Started without asking for a result, so the wizard stays open beneath the business search.
     */
    private void openBusinessSearch() {
        Intent intent = new Intent(this, FindBusinessView.class);
        intent.putExtra("LOC_WIZARD_SHORTCUT_DESTINATION_KEY", wizardType);
        startActivity(intent);
    }

    /**
     * Stores value 8, the label at index 8 of loc_wizard_items, and a Place whose location is 0,0.
     */
    private void chooseFromMap() {
        Place place = new Place();
        Location location = new Location();
        location.setLatLon(0, 0);
        place.setLocation(location);
        resultBuilder.setValue(wizardType, 8).setText(wizardType,
                getResources().getStringArray(R.array.loc_wizard_items)[8]).setPlace(wizardType, place);
        finish();
    }

    private void chooseNone() {
        resultBuilder.setValue(wizardType, 0).setText(wizardType, getString(R.string.IDS_NONE));
        finish();
    }

    /**
     * Dispatches on the row's item type, not its position, so the list decides which actions
     * exist; types outside 0 to 10 do nothing.
     */
    protected void dispatchChoice(int index) {
        switch (listView.getItemType(index)) {
            case 0:
                chooseNone();
                break;
            case 1:
                openBusinessSearch();
                break;
            case 2:
                openFavoriteChooser();
                break;
            case 3:
                openRecentChooser();
                break;
            case 4:
                pickLocationFrom(1);
                break;
            case 5:
                pickLocationFrom(2);
                break;
            case 6:
                openCountryChooser();
                break;
            case 7:
                openRegionChooser();
                break;
            case 8:
                chooseFromMap();
                break;
            case 9:
                chooseAlongRoute();
                break;
            case 10:
                chooseDestination();
                break;
        }
    }

    /**
     * The geocode request carries the free text and the current country code and runs on its own
     * thread.
     */
    protected void geocodeFreeform(String text) {
        Location geocodeLocation = new Location();
        geocodeLocation.setFreeform(text);
        geocodeLocation.setCountry(countryCode);
        new LocationQueryThread(this, "GEO_CODE", geocodeLocation).start();
    }

    /**
     * Trimmed, so text made only of spaces counts as empty for the text-size check.
     */
    public String getEnteredText() {
        return addressText.getText().toString().trim();
    }

    /**
     * Stores the untrimmed text in history category 4. When the insert does not return -1, the
     * text is appended to the suggestions, the array is re-sorted and a new adapter is set. No
     * duplicate check is made here, and insert errors are only logged.
     */
    protected void addHistoryEntry() {
        try {
            String tmp = addressText.getText().toString();
            if (tmp == null || tmp.length() <= 0)
                return;
            if (Utilities.insertHistoryEntry(this, 4, tmp) != -1) {
                String[] items = new String[suggestions.length + 1];
                System.arraycopy(suggestions, 0, items, 0, suggestions.length);
                items[items.length - 1] = tmp;
                Arrays.sort(items);
                suggestions = items;
                adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,
                        suggestions);
                addressText.setAdapter(adapter);
            }
        } catch (com.jalnetec.app.util.ErrorCodeException ex) {
            Logger.debug("AUTO_COMPLETE", ex.toString());
        }
    }

    @Override
    public void finish() {
        // The callback is cleared after refreshing, so it refreshes at most once, and the static
        // holder is emptied along with it.
        if (callback != null) {
            callback.refresh();
            callback = null;
            AppStateHolder.commonUiHelper = null;
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result leaves the wizard open.
        if (resultCode == RESULT_CANCELED) {
            // do nothing for resultCode == RESULT_CANCELED
            return;
        }

        // When AddressResultList returns no data, the wizard finishes. When it returns extras, the
        // CONTACT_ADDRESS text fills the field, the cursor moves to its end and the field is
        // disabled.
        if (requestCode == ADDRESS_REQUEST_CODE) {
            if (data == null) {
                finish();
            } else {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String text = bundle.getString("CONTACT_ADDRESS");
                    addressText.setText(text);
                    addressText.setSelection(text.length());
                    addressText.setEnabled(false);
                }
            }
        } else if (requestCode == ADDRESS_REQUEST_CODE) {
            Logger.debug(this, "Back from list");
            finish();
        } else {
            // Any other chooser's result ends the wizard.
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes an open suggestion dropdown when the configuration changes.
        addressText.dismissDropDown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captures the Refreshable that start2 placed in the static holder.
        callback = AppStateHolder.commonUiHelper;
        // Must run before setContentView, as Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loc_wizard_activity);
        countryCode = UiEngine.getInstance().getBiHelper().getCountryCode();
        addressText = (AutoCompleteTextView) findViewById(R.id.loc_wizard_text);
        suggestions = UiEngine.initialize(this).getChHelper().getHistoryTable().getContentsByCategory(4);
        suggestions = formatSuggestions(suggestions);
        adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, suggestions);
        addressText.setAdapter(adapter);

        addressText.setOnKeyListener(new LocWizardKeyListener(this));

        addressText.setOnEditorActionListener(new LocWizardEditorActionListener(this));
        textWatcher = new LocWizardTextChangeListener(this);
        addressText.addTextChangedListener(textWatcher);
        resultBuilder = SessionCache.getInstance(this);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            wizardType = b.getString("LOC_WIZARD_TYPE");
            fromFavoriteDetail = b.getBoolean("from_favorite_detail_activity");
            initialText = b.getCharSequence("LOC_WIZARD_TEXT");
        }
        if (initialText != null) {
            // The initial text is parsed as HTML, so markup becomes styled text before it is
            // shown.
            Spanned html = Html.fromHtml(initialText.toString());
            addressText.setText(html);
            addressText.setSelection(addressText.getText().length());
        }
        // Runs after the extras are read, because the list depends on wizardType and
        // fromFavoriteDetail.
        refreshList();
        ((ImageView) findViewById(R.id.fb_text_more)).setOnClickListener(new LocWizardSearchClickListener(this));
        // Sends command 8059 with true here and in onRestart; onStop sends false.
        UiEngine.initialize(this).dispatch(8059, new Object[] {new Boolean(true)}, null);
    }

    /**
     * Supplies the progress, error and network-error dialogs that onCreateDialog returns.
     */
    LocWizardProgressTask dialogHelper = new LocWizardProgressTask(this);

    @Override
    protected Dialog onCreateDialog(int id) {
        // These dialog ids are the states RequestDialogTask passes to showDialog: 3927451 while
        // the request runs, 3927453 for an error and 3927452 for a time-out.
        if (id == 3927453) {
            return dialogHelper.getErrorDialog();
        } else if (id == 3927451) {
            return dialogHelper.getProgressDialog();
        } else if (id == 3927452) {
            return dialogHelper.getNetworkErrorDialog();
        }
        // Ids other than these three get no dialog.
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the text has changed, back skips the default handling and shows a yes/no warning
        // that changes will be lost.
        if (keyCode == KeyEvent.KEYCODE_BACK && isTextChanged(addressText.getText())) {
            UiUtilities.showAlertDialog(this, R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
                    R.string.IDS_YES, R.string.IDS_NO);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Puts the kept callback back into the static holder each time the screen returns to the
        // foreground.
        AppStateHolder.commonUiHelper = callback;
        super.onResume();
        // Refreshed on every resume, so the list and text size reflect any changes made while a
        // chooser was open.
        refreshList();
        updateAddressTextSize();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UiEngine.initialize(this).dispatch(8059, new Object[] {new Boolean(true)}, null);
    }

    @Override
    public void onStop() {
        // Sends command 8059 with false before the superclass stop, mirroring the true sent in
        // onCreate and onRestart.
        UiEngine.initialize(this).dispatch(8059, new Object[] {new Boolean(false)}, null);
        super.onStop();
    }

}
