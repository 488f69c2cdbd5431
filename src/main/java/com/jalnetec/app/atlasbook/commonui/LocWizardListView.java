/*
 * Lists the places a location can be chosen from, with the list depending on the entry point that
 * opened it. buildItems fills the row labels and a parallel itemTypes array in the same order, and
 * the click listener maps a tapped row back to its type through getItemType. Whether home and work
 * appear depends on stored favorites. The route rows depend on AppStateHolder.tabIndex, which
 * LocWizardDropDownBtn.setNavigationStatus sets.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LocWizardListView extends ListView {
    private Context context;
    /**
     * Holds the type of each row by position; slots past the last row keep 0, which equals
     * TYPE_NONE.
     */
    int[] itemTypes;
    ResultListener source;

    final static String KEY_NAME = "key_where_name";
    final static String KEY_ICON = "key_where_icon";
    final static String KEY_MORE = "key_where_more";

    public final static int TYPE_RESERVED_C = -3;
    public final static int TYPE_RESERVED_A = -6;
    public final static int TYPE_RESERVED_B = -5;
    public final static int TYPE_UNSET = -1;
    public final static int TYPE_NONE = 0;
    public final static int TYPE_FIND_PLACE = 1;
    public final static int TYPE_FAVORITES = 2;
    public final static int TYPE_RECENTS = 3;
    public final static int TYPE_HOME = 4;
    public final static int TYPE_WORK = 5;
    public final static int TYPE_AIRPORTS = 6;
    public final static int TYPE_CONTACTS = 7;
    public final static int TYPE_MY_LOCATION = 8;
    public final static int TYPE_DESTINATION = 9;
    public final static int TYPE_ALONG_ROUTE = 10;

    public LocWizardListView(Context context, ResultListener source, boolean noAlongRoute, int entryPoint) {
        super(context);
        this.context = context;
        this.source = source;

        setDivider(context.getResources().getDrawable(ThemeManager.getInstance().getDividerRes()));
        setCacheColorHint(0);
        buildItems(noAlongRoute, entryPoint, context);
        setOnItemClickListener(new LocWizardItemClickListener2(this));
    }

    /**
     * Each row is a map holding only its display name, matching the single KEY_NAME column bound
     * in the adapter.
     */
    private Hashtable createItem(String name) {
        Hashtable ht = new Hashtable();
        ht.put(KEY_NAME, name);
        return ht;
    }

    private void buildItems(boolean noAlongRoute, int entryPoint, Context ctx) {

        List data = new ArrayList();
        // The array is sized from loc_wizard_items, and the rows are then added in order. For
        // entry point TYPE_AIRPORTS with home and work favorites stored, the rows and types are
        // Find a place 1, Favorites 2, Recents 3, My Home 4, My Work 5, Airports 6 and Contacts 7.
        // For TYPE_DESTINATION they are Recents 3, Airports 6, Contacts 7 and My Location 8, plus
        // the route rows when allowed.
        int len = getResources().getStringArray(R.array.loc_wizard_items).length;
        itemTypes = new int[len];
        int i = 0;

        if (entryPoint == TYPE_AIRPORTS) {
            itemTypes[i++] = TYPE_FIND_PLACE;
            data.add(createItem(context.getString(R.string.IDS_FIND_A_PLACE)));
        } else if (entryPoint == TYPE_WORK) {
            itemTypes[i++] = TYPE_NONE;
            data.add(createItem(context.getString(R.string.IDS_NONE)));
        }

        // Contacts and My Location entry points show My Location near the top and Airports at the
        // end, not in the middle.
        if (entryPoint == TYPE_CONTACTS || entryPoint == TYPE_MY_LOCATION) {
            itemTypes[i++] = TYPE_MY_LOCATION;
            data.add(createItem(context.getString(R.string.IDS_MY_LOCATION)));
        }
        if (entryPoint != TYPE_DESTINATION) {
            itemTypes[i++] = TYPE_FAVORITES;
            data.add(createItem(context.getString(R.string.IDS_FAVORITES)));
        }
        itemTypes[i++] = TYPE_RECENTS;
        data.add(createItem(context.getString(R.string.IDS_RECENTS_PLACES)));

        if (Utilities.loadFavoriteByType(ctx) != null && entryPoint != TYPE_CONTACTS
            && entryPoint != TYPE_DESTINATION) {
            itemTypes[i++] = TYPE_HOME;
            data.add(createItem(context.getString(R.string.IDS_MY_HOME)));
        }
        if (Utilities.loadFavoriteByType2(ctx) != null && entryPoint != TYPE_MY_LOCATION
            && entryPoint != TYPE_DESTINATION) {
            itemTypes[i++] = TYPE_WORK;
            data.add(createItem(context.getString(R.string.IDS_MY_WORK)));
        }
        if (entryPoint != TYPE_CONTACTS && entryPoint != TYPE_MY_LOCATION) {
            itemTypes[i++] = TYPE_AIRPORTS;
            data.add(createItem(context.getString(R.string.IDS_AIRPORTS)));
        }
        itemTypes[i++] = TYPE_CONTACTS;
        data.add(createItem(context.getString(R.string.IDS_CONTACTS)));
        if (entryPoint != TYPE_AIRPORTS && entryPoint != TYPE_CONTACTS && entryPoint != TYPE_MY_LOCATION) {
            itemTypes[i++] = TYPE_MY_LOCATION;
            data.add(createItem(context.getString(R.string.IDS_MY_LOCATION)));
        }
        if (entryPoint == TYPE_CONTACTS || entryPoint == TYPE_MY_LOCATION) {
            itemTypes[i++] = TYPE_AIRPORTS;
            data.add(createItem(context.getString(R.string.IDS_AIRPORTS)));
        }
        // Route rows appear only when the tab index is nonzero, the caller allows them and the
        // entry point is Find place, Destination, Contacts or My Location.
        if ((AppStateHolder.tabIndex != 0)
            && (noAlongRoute == false)
            && (entryPoint == TYPE_FIND_PLACE || entryPoint == TYPE_DESTINATION || entryPoint == TYPE_CONTACTS || entryPoint == TYPE_MY_LOCATION)) {
            data.add(createItem(context.getString(R.string.IDS_ALONG_MY_ROUTE)));
            itemTypes[i++] = TYPE_DESTINATION;
            data.add(createItem(context.getString(R.string.IDS_MY_DESTINATION)));
            itemTypes[i++] = TYPE_ALONG_ROUTE;
        }

        SimpleAdapter adapter = new SimpleAdapter(context, data,
                R.layout.custom_alert_dialog_custom_list_view_item, new String[] { KEY_NAME }, new int[] { R.id.text1 });
        setAdapter(adapter);
    }

    public int getItemType(int position) {
        // Positions outside the array give -1; positions inside it but past the last row give 0.
        return (position >= 0 && position < itemTypes.length) ? itemTypes[position] : -1;
    }
}
