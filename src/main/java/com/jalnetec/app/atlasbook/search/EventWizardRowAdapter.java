/*
 * Backs a list of two-line rows from two parallel arrays. The labels array sets the row count and
 * the values array gives the text under each label. setRowValue replaces one value and makes the
 * list redraw.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

/**
 * Rows of a search wizard: each shows its fixed label over the value chosen for it.
 */
class EventWizardRowAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final String[] labels;
    /**
     * Holds the caller's array itself, so writes through setRowValue also change the caller's
     * array. It must be at least as long as labels, because getView indexes both arrays with the
     * same position.
     */
    private final String[] values;

    EventWizardRowAdapter(Context context, String[] labels, String[] values) {
        this.inflater = LayoutInflater.from(context);
        this.labels = labels;
        this.values = values;
    }

    void setRowValue(int row, CharSequence value) {
        // A null value or an out-of-range row throws here. The notify makes the list call getView
        // again, so the new text shows.
        values[row] = value.toString();
        notifyDataSetChanged();
    }

    String getRowValue(int row) {
        return values[row];
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one. Both text views are overwritten every
        // time, so no stale text from another row survives.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.simple_item_2lines, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(labels[position]);
        ((TextView) view.findViewById(android.R.id.text2)).setText(values[position]);
        return view;
    }
}
