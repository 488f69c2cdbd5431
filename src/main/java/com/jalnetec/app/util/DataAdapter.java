/*
 * Thin SimpleAdapter subclass that gives the binder and drop-down layout setters other names;
 * binding, view creation and filtering all come from SimpleAdapter.
 */
package com.jalnetec.app.util;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Binds rows of keyed data (one Map per row) to the views of a row layout, the values under
 * from[i] going to the view with id to[i]; a binder given sets the views' values.
 */
public class DataAdapter extends SimpleAdapter {

    public DataAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    public void setBinder(ViewBinder binder) {
        // SimpleAdapter still binds a view itself when the binder's setViewValue returns false.
        setViewBinder(binder);
    }

    /** The layout of the rows in the drop-down list. */
    public void setDropDownLayout(int resource) {
        setDropDownViewResource(resource);
    }
}
