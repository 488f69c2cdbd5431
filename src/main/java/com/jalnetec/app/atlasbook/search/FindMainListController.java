/*
 * Builds the eight-entry menu of the find screen and binds it to the CustomListView. Each entry is
 * a Hashtable with an icon under r1, a text under r2 and an ITEM_ code under r3, and SimpleAdapter
 * maps only r1 and r2 to views. bindButtons must run first, since it looks up listView, which
 * populateList and restoreSelection use, and it attaches the select and click listeners. onResume
 * and onRefresh then rebuild the whole adapter so the home and work labels follow the saved
 * favorites.
 */
package com.jalnetec.app.atlasbook.search;

import android.widget.SimpleAdapter;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Hashtable;

public class FindMainListController implements FindViewLifecycle {
    /**
     * Keys of each row's Hashtable; only the first two are bound to row views.
     */
    private static final String KEY_ICON = "r1";
    private static final String KEY_TEXT = "r2";
    private static final String KEY_TAG = "r3";

    /**
     * Tags for the eight entries; their values do not set the display order.
     */
    private static final int ITEM_FIND_A_PLACE = 1000;
    private static final int ITEM_ENTER_ADDRESS = 1001;
    private static final int ITEM_FAVORITES = 1002;
    private static final int ITEM_RECENTS = 1003;
    private static final int ITEM_HOME = 1004;
    private static final int ITEM_WORK = 1005;
    private static final int ITEM_MOVIES = 1006;
    private static final int ITEM_CONTACTS = 1007;

    FindMainView mainView;

    private CustomListView listView;

    public FindMainListController(FindMainView view) {
        mainView = view;
    }

    private void restoreSelection() {
        // -1 means no stored selection, in which case the list keeps its default position.
        if (mainView.getSelectedPosition() != -1)
            listView.setSelection(mainView.getSelectedPosition());
    }

    private void populateList() {
        Hashtable<String, Object> recents = new Hashtable<String, Object>();
        recents.put(KEY_ICON, R.drawable.nearme_icon);
        recents.put(KEY_TEXT, mainView.getString(R.string.IDS_FIND_A_PLACE));
        recents.put(KEY_TAG, ITEM_FIND_A_PLACE);

        Hashtable<String, Object> myhome = new Hashtable<String, Object>();
        myhome.put(KEY_ICON, R.drawable.myhome);
        // A null favorite shows the set-up prompt instead of My Home; the same check for work
        // follows below.
        if (Utilities.loadFavoriteByType(mainView.getApplicationContext()) == null) {
            myhome.put(KEY_TEXT, mainView.getString(R.string.IDS_SET_UP_HOME));
        } else {
            myhome.put(KEY_TEXT, mainView.getString(R.string.IDS_MY_HOME));
        }

        myhome.put(KEY_TAG, ITEM_HOME);

        Hashtable<String, Object> mywork = new Hashtable<String, Object>();
        mywork.put(KEY_ICON, R.drawable.mywork);
        if (Utilities.loadFavoriteByType2(mainView.getApplicationContext()) == null) {
            mywork.put(KEY_TEXT, mainView.getString(R.string.IDS_SET_UP_WORK));
        } else {
            mywork.put(KEY_TEXT, mainView.getString(R.string.IDS_MY_WORK));
        }

        mywork.put(KEY_TAG, ITEM_WORK);

        Hashtable<String, Object> address = new Hashtable<String, Object>();
        address.put(KEY_ICON, R.drawable.mainview_address);
        address.put(KEY_TEXT, mainView.getString(R.string.IDS_ENTER_AN_ADDRESS));
        address.put(KEY_TAG, ITEM_ENTER_ADDRESS);

        Hashtable<String, Object> favorites = new Hashtable<String, Object>();
        favorites.put(KEY_ICON, R.drawable.favorites);
        favorites.put(KEY_TEXT, mainView.getString(R.string.IDS_FAVORITES));
        favorites.put(KEY_TAG, ITEM_FAVORITES);

        Hashtable<String, Object> versions = new Hashtable<String, Object>();
        versions.put(KEY_ICON, R.drawable.recents);
        versions.put(KEY_TEXT, mainView.getString(R.string.IDS_RECENTS_PLACES));
        versions.put(KEY_TAG, ITEM_RECENTS);

        Hashtable<String, Object> movies = new Hashtable<String, Object>();
        movies.put(KEY_ICON, R.drawable.movies_icon);
        movies.put(KEY_TEXT, mainView.getString(R.string.IDS_MOVIES_EVENTS));
        movies.put(KEY_TAG, ITEM_MOVIES);

        Hashtable<String, Object> contacts = new Hashtable<String, Object>();
        contacts.put(KEY_ICON, R.drawable.contacts);
        contacts.put(KEY_TEXT, mainView.getString(R.string.IDS_CONTACTS));
        contacts.put(KEY_TAG, ITEM_CONTACTS);

        ArrayList<Hashtable<String, Object>> lists = new ArrayList<Hashtable<String, Object>>();

        // Display order is fixed here: address (1001) first, then find a place (1000), favorites
        // (1002), recents (1003), home (1004), work (1005), movies (1006) and contacts (1007).
        lists.add(address);
        lists.add(recents);
        lists.add(favorites);
        lists.add(versions);
        lists.add(myhome);
        lists.add(mywork);
        lists.add(movies);
        lists.add(contacts);

        // A new adapter is built on every resume or refresh, replacing the previous one.
        SimpleAdapter modesAdapter = new SimpleAdapter(mainView, lists,
                R.layout.find_list_item, new String[] { KEY_ICON, KEY_TEXT }, // the
                                                                              // key
                                                                              // of
                                                                              // Hashtable
                new int[] { R.id.fl_icon, R.id.fl_text });

        listView.setAdapter(modesAdapter);

    }

    @Override
    public void bindButtons() {
        listView = (CustomListView) mainView.findViewById(R.id.find_chose_list);
        listView.setOnItemSelectedListener(new FilterSpinnerListener(this));
        listView.setOnItemClickListener(new FilterItemClickListener(this));
    }

    @Override
    public void onResume() {
        // Rebuilding here picks up favorites saved since the last build, and the selection is
        // restored only after the new adapter is set.
        populateList();
        restoreSelection();
    }

    @Override
    public void onRefresh() {
        populateList();
        restoreSelection();
    }

}
