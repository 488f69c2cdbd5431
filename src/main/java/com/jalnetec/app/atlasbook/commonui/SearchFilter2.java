/*
 * Filters a fixed list of entries as the user types into an EditText. Each constructor builds
 * lowercase match text for every entry and attaches a TextWatcher that reruns a filter on each
 * change. The filters cover plain strings, airport strings with a starred-code check, and
 * hashtable rows shown through a SimpleAdapter. Results go out through whichever listener is set,
 * and a run with no listener builds its adapter and drops it.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SimpleAdapter;

import com.jalnetec.app.atlasbook.search.ResultViewBinder;
import com.jalnetec.nb.data.Location;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SearchFilter2 {

    private Context context;
    private EditText editText;
    /**
     * lowerItems[i] is the match text for entry i, and count bounds every loop. Any items, list or
     * locations given to a filter need at least count entries in the same order.
     */
    private String[] lowerItems;
    private int count;
    private TextWatcher watcher;

    private AdapterReadyListener filterResultListener;
    private ListAdapterListener listFilterListener;

    private static final int DEFAULT_LIMIT = 3;

    public SearchFilter2(Context context, EditText editText, int resID, String[] items, List list, ArrayList starredAirports) {
        this.context = context;
        this.editText = editText;
        // count comes from items, and filterAirports pairs items[i] with locations.get(i), so the
        // location list must follow the order of items.
        this.count = items.length;
        this.lowerItems = new String[count];
        for (int i = 0; i < count; ++i)
            this.lowerItems[i] = items[i].toLowerCase();
        watcher = new SearchFilterTextWatcher(this,resID, items,list,starredAirports);
        this.editText.addTextChangedListener(watcher);
    }

    public SearchFilter2(Context context, EditText editText, int resID, String[] items, int[] ids, ArrayList list, String[] keys) {
        this.context = context;
        this.editText = editText;
        // Here count is the row count of list, not the length of items.
        this.count = list.size();
        this.lowerItems = new String[this.count];
        for (int i = 0; i < this.count; ++i) {
            // Every row must be a Hashtable containing every key. Its match text joins the
            // lowercased values, each followed by a space; for example, values "Oak" and "Lyon"
            // give "oak lyon ".
            Hashtable<String, Object> ht = (Hashtable<String, Object>)list.get(i);
            String entry = "";
            for (int j = 0; j < keys.length; ++j)
                entry += ht.get(keys[j]).toString().toLowerCase() + " ";
            this.lowerItems[i] = entry;
        }
        watcher = new FilterTextWatcher(this,resID, items, ids, list);
        this.editText.addTextChangedListener(watcher);
    }

    public SearchFilter2(Context context, EditText editText, int resID, String[] items) {
        this.context = context;
        this.editText = editText;
        this.count = items.length;
        this.lowerItems = new String[count];
        for (int i = 0; i < count; ++i)
            this.lowerItems[i] = items[i].toLowerCase();
        this.watcher = new SimpleFilterTextWatcher(this,resID, items);
        this.editText.addTextChangedListener(watcher);
    }

    /**
     * The filter methods read the EditText and ignore the watcher arguments, so this reapplies the
     * current text.
     */
    public void refresh() {
        watcher.onTextChanged("", 0, 0, 0);
    }

    protected void filterSimple(int resID, String[] items) {
        // Matching is a case-insensitive substring test, e.g. "ar" matches "Paris". Empty text
        // matches every entry, because indexOf of an empty string is 0.
        String text = editText.getText().toString().toLowerCase();
        ArrayList<String> list = new ArrayList<String>();
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        for (int i = 0; i < count; ++i) {
            if (lowerItems[i].indexOf(text) != -1) {
                list.add(items[i]);
                indexes.add(Integer.valueOf(i));
            }
        }
        // matchedIndexes[k] is the source index of row k in the new adapter. For entries A, B and
        // C where B and C match, it is {1, 2}.
        Integer[] matchedIndexes = new Integer[indexes.size()];
        indexes.toArray(matchedIndexes);
        String[] listValues = new String[list.size()];
        list.toArray(listValues);
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(context, resID, listValues);
        if (filterResultListener != null)
            filterResultListener.onAdapterReady(adapter, matchedIndexes);
    }

    protected void filterAirports(int resID, String[] items, List locations, ArrayList starredAirports) {
        // Unlike the other filters, this text is trimmed, so surrounding spaces do not stop a
        // match.
        String text = editText.getText().toString().trim().toLowerCase();
        ArrayList<String> list = new ArrayList<String>();

        ArrayList matchedlist = new ArrayList();
        // A three-character query first looks for starred airports whose code equals it, ignoring
        // case. Each hit uses the same "code - area , city" form as ChooseListViewBinder.
        if (text.length() == 3) {
            for (int j = 0; j < starredAirports.size(); j++) {
                Location location = (Location) starredAirports.get(j);
                String airport = location.getAirport().toLowerCase();
                if (airport.equals(text)) {
                    String splitwords = location.getAirport() + " - "
                            + location.getAreaName() + " , " + location.getCity();
                    list.add(splitwords);
                    matchedlist.add(location);
                }
            }
        }
        // The substring search runs only when no starred code matched, so an exact code hit hides
        // every other match.
        if (list.size() == 0) {
            for (int i = 0; i < count; i++) {
                if (lowerItems[i].indexOf(text) != -1) {
                    list.add(items[i]);
                    matchedlist.add(locations.get(i));
                }
            }

        }
        String[] listValues = new String[list.size()];
        list.toArray(listValues);
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(context, resID,
                listValues);
        // This filter reports the matched Location objects rather than indexes, through the list
        // listener.
        if (listFilterListener != null)
            listFilterListener.onListReady(adapter, matchedlist);
    }

    protected void filterWithSimpleAdapter(int resID, String[] keys, int[] ids, ArrayList list) {
        String text = editText.getText().toString().toLowerCase();
        ArrayList oList = new ArrayList();
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        for (int i = 0; i < count; ++i) {
            if (lowerItems[i].indexOf(text) != -1) {
                oList.add(list.get(i));
                indexes.add(Integer.valueOf(i));
            }
        }
        Integer[] matchedIndexes = new Integer[indexes.size()];
        indexes.toArray(matchedIndexes);
        // keys are the row fields, and ids are the views those fields fill.
        SimpleAdapter adapter = new SimpleAdapter(context, oList, resID, keys, ids);
        // Rows are bound by ResultViewBinder instead of SimpleAdapter's default text binding.
        adapter.setViewBinder(new ResultViewBinder());
        if (filterResultListener != null)
            filterResultListener.onAdapterReady(adapter, matchedIndexes);
    }

    public void setFilterResultListener(AdapterReadyListener listener) {
        filterResultListener = listener;
    }

    public void setFilterListListener(ListAdapterListener listener) {
        this.listFilterListener = listener;
    }
}
