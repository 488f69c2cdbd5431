/*
 * SimpleAdapter that, after the usual binding, stores each row's "man_index" value as the tag of
 * the row view, so the value can be read back from the view with getTag.
 */
package com.jalnetec.app.atlasbook.navigation.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

final class ManIndexAdapter extends SimpleAdapter {
    @SuppressWarnings("unchecked")
    ManIndexAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Each item must be a Hashtable; a row without the key gets a null tag.
        Hashtable<String, Object> valuesForLayout = (Hashtable<String, Object>) this.getItem(position);
        Object man_index_obj = valuesForLayout.get("man_index");
        view.setTag(man_index_obj);
        return view;
    }
}
