/*
 * Lists the saved searches from the POI handler through a SearchFilter2, which filters them by the
 * text typed in searchText. openItem maps a tapped row back to its record through resultOrder when
 * that is set, then runs FindSearchCompletion. startBusSearch sends the record's text as a keyword
 * request on a FindMySearchRequestThread. The clear menu item asks through dialog 0, and onConfirm
 * removes every record and reloads the list.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.SearchFilter2;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.HistoryRecord;
import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.app.atlasbook.singlesearch.SingleSearchResultHandler;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * My searches: the searches saved before, filtered by the text typed above them; picking one
 * runs it again near the location the location button gives.
 */
public class FindMySearchActivity extends BaseActivity {

    private static final String KEY_LABEL = "label";
    private static final String KEY_CONTENT = "content";
    private static final int MENU_CLEAR = Menu.FIRST + 1;

    /**
     * Created on the main thread and handed to the query task, so its posted work runs on the UI
     * thread.
     */
    final Handler requestHandler = new Handler();
    FindMySearchQueryTask searchCallback;
    SingleSearchResultHandler confirmDialogs;
    FindMySearchCallback busCallback;

    EditText searchText;
    LocWizardDropDownBtn locationButton;
    ListView resultList;
    /**
     * Maps filtered rows to indices in records. When it is null, or a row lies past its end, the
     * row index is used as it is.
     */
    Integer[] resultOrder;
    String selectedTerm;
    int cacheKey = -1;
    /**
     * Raw list of HistoryRecord objects, replaced on every loadRecords call.
     */
    private ArrayList records = new ArrayList();

    /** Results are taken only while the screen is in front. */
    boolean acceptsResults() {
        // Lets late results be dropped once the activity is finishing.
        return !isFinishing();
    }

    /** Confirmed clearing: every saved search is removed. */
    void onConfirm() {
        UiEngine.initialize(this).getChHelper().getPoiHandler().clearAll();
        // Reloads so the list and its click listener reflect the emptied store.
        loadRecords();
    }

    /** Runs the saved search again, its text as the keyword, near the chosen location. */
    void startBusSearch(HistoryRecord record) {
        selectedTerm = record.getContent();
        SearchRequest2 request = new SearchRequest2();
        request.setKeyWord(selectedTerm);
        // Any location button status other than 1 asks the request to use the current GPS
        // position.
        request.setUseCurrentGps(locationButton.getStatus() != 1);
        // The request runs on its own thread so the UI is not blocked.
        new FindMySearchRequestThread(this, "FindMySearch", request).start();
    }

    /** Opens the saved search at the list row. */
    void openItem(ArrayList items, int index) {
        // Rows are looked up through resultOrder while the list is filtered.
        int position = resultOrder != null && index < resultOrder.length ? resultOrder[index].intValue() : index;
        HistoryRecord record = (HistoryRecord) items.get(position);
        // Business searches need no feature of their own, so the completion runs at once.
        new FindSearchCompletion(this, record).execute();
    }

    private void loadRecords() {
        // Reads the saved searches ordered on "clientModTime", passing false as the second
        // argument.
        records = UiEngine.initialize(this).getChHelper().getPoiHandler().listOrdered("clientModTime", false);
        ArrayList data = new ArrayList();
        for (int i = 0; i < records.size(); i++) {
            HistoryRecord record = (HistoryRecord) records.get(i);
            Hashtable row = new Hashtable();
            // A null label or content becomes an empty string, so the filter and the row views
            // always get strings.
            row.put(KEY_LABEL, record.getLabel() == null ? "" : record.getLabel());
            row.put(KEY_CONTENT, record.getContent() == null ? "" : record.getContent());
            data.add(row);
        }
        // Content fills each row's main text and the label fills its added text.
        SearchFilter2 filter = new SearchFilter2(this, searchText, R.layout.mysearch_result_item_info,
                new String[] { KEY_CONTENT, KEY_LABEL },
                new int[] { R.id.search_res_item_text, R.id.search_res_item_add_text }, data,
                new String[] { KEY_CONTENT, KEY_LABEL });
        filter.setFilterResultListener(new FindMySearchAdapterListener(this));
        filter.refresh();
        // Rebuilt on each load so the listener holds the current records list, not one replaced by
        // a reload.
        resultList.setOnItemClickListener(new FindMySearchItemClickListener(this, records));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtilities.hideWindowTitle(this);
        setContentView(R.layout.find_mysearch_view);
        searchText = (EditText) findViewById(R.id.search_info_entry);
        locationButton = (LocWizardDropDownBtn) findViewById(R.id.locWizardDropDownBtn_container);
        resultList = (ListView) findViewById(R.id.search_res_list);

        // The location button uses type 0 here; a change to it goes to
        // FindMyLocationChangeListener.
        locationButton.setType(0);
        locationButton.setOnContentChangedListener(new FindMyLocationChangeListener(this));
        resultList.setOnItemSelectedListener(new FindSearchSelectionListener(this));

        // Built before loadRecords; the query task gets this activity twice and the UI handler.
        searchCallback = new FindMySearchQueryTask(this, this, requestHandler);
        busCallback = new FindMySearchCallback(this);
        loadRecords();
    }

    @Override
    protected void populateOptionsMenu(Menu menu) {
        menu.add(0, MENU_CLEAR, 0, R.string.IDS_DELETE_MY_SEARCHES).setIcon(R.drawable.menu_clear);
        getMenuInflater().inflate(R.menu.basic_option_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case MENU_CLEAR:
            // Id 0 is the clear confirmation built in onCreateDialog.
            showDialog(0);
            return true;
        case R.id.menu_exit:
            UiUtilities.runWhenReady(this, new FindMySearchShowDialogTask(this));
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case 0:
            return DialogFactory.createBasicDialog(this, true)
                    .setMessage(getString(R.string.IDS_DELETE_MY_SEARCHES))
                    .setPositiveButton(getString(R.string.IDS_YES), new FindMySearchConfirmListener(this))
                    .setNegativeButton(getString(R.string.IDS_NO), new FindMySearchCancelListener(this))
                    .build();
        case 3927450:
            return UiUtilities.createExitDialog(this);
        // These ids are served by busCallback, which shows and removes them while a search runs.
        case 3927451:
            return busCallback.showProgressDialog();
        case 3927452:
            return busCallback.showOkDialog();
        case 3927453:
            return busCallback.getErrorDialog();
        default:
            return super.onCreateDialog(id);
        }
    }
}
