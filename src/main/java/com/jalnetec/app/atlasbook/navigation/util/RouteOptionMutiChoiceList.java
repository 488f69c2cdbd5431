/*
 * Multiple-choice ListView for route options. It stores the row texts, layout ids and checked and
 * enabled arrays in package-level fields, and RouteOptionAdapter reads those fields while building
 * rows. Clicks go to ListItemClickListener, and the caller's arrays are kept by reference.
 */
package com.jalnetec.app.atlasbook.navigation.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ListView;

public class RouteOptionMutiChoiceList extends ListView {

    int textViewId;
    int itemLayoutId;
    LayoutInflater inflater;
    boolean[] checkedItems;
    String[] itemTexts;
    int itemCount;

    public RouteOptionMutiChoiceList(Context ctx, String[] itemTexts, int itemLayoutId, int textViewId, boolean[] checkedItems) {
        super(ctx);
        this.inflater = LayoutInflater.from(ctx);
        this.itemLayoutId = itemLayoutId;
        this.textViewId = textViewId;
        this.checkedItems = checkedItems;
        // itemCount decides which row counts as last for hiding the divider; every array needs at
        // least this many entries.
        this.itemCount = itemTexts.length;
        this.itemTexts = itemTexts;
        setCacheColorHint(Color.TRANSPARENT);
        setAdapter(new RouteOptionAdapter(this , ctx, this.itemLayoutId, this.textViewId, itemTexts));
        setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setItemsCanFocus(false);
        setOnItemClickListener(new ListItemClickListener(this));
        setDivider(null);
    }

    boolean[] enabledItems;

    public void setCheckedItems(boolean[] checkedItems) {
        // The new array is read on the next getView; nothing here asks the list to redraw.
        this.checkedItems = checkedItems;
    }

    public void setEnableItems(boolean[] enabledItems) {
        this.enabledItems = enabledItems;
    }
}
