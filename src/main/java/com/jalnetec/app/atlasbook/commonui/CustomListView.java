package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvedor.DROIDRAZR.R;

/**
 * Wraps a ListView and shows a header border only when the header is enabled and the list is not
 * empty.
 */
public class CustomListView extends LinearLayout {

    private ListView listView;

    private ListAdapter adapter;

    private boolean headerEnabled = false;

    /**
     * Instantiates a new custom list view.
     *
     * @param context the context in which this view is created
     */
    public CustomListView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Instantiates a new custom list view from XML layout.
     *
     * @param context the context in which this view is created
     * @param attrs   the xml attribute set
     */
    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Update header visibility based on whether the header is enabled and
     * the contained ListView has any element.
     */
    void updateHeaderVisibility() {
        // Does nothing until an adapter has been set.
        if (adapter != null) {
            if (headerEnabled && listView.getAdapter().getCount() > 0) {
                setHeaderViewEnabled(true);
            } else {
                setHeaderViewEnabled(false);
            }
        }
    }

    /**
     * Initializes this View by inflating the layout defined in
     * <code>R.layout.listview_layout</code>
     *
     * @param context the context in which this view is created.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context
            .getApplicationContext());

        inflater.inflate(R.layout.listview_layout, this);

        listView = (ListView) findViewById(R.id.list_view);
    }

    /**
     * Gets the list view contained by this custom list view.
     *
     * @return the list view
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * Gets the list adapter.
     *
     * @return the adapter
     */
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Gets the number of items in the contained list view.
     *
     * @return the number of items
     */
    public int getCount2() {
        return listView.getCount();
    }

    /**
     * Gets the list view selected item position.
     *
     * @return the selected position
     */
    public int getSelectedPosition() {
        return listView.getSelectedItemPosition();
    }

    /**
     * sets the list adapter for the contained list view.
     *
     * @param adapter the new adapter
     */
    public void setAdapter(ListAdapter adapter) {
        // A null adapter throws here. Each call registers another observer, so an adapter passed
        // in twice gets two.
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(new CustomListViewDataObserver(
            this));
        listView.setAdapter(this.adapter);

        updateHeaderVisibility();
    }

    public ListAdapter getListAdapter() {
        return adapter;
    }

    /**
     * sets the empty view to be shown when list is empty.
     *
     * @param emptyView the empty view to be set.
     */
    public void setEmptyView(View emptyView) {
        listView.setEmptyView(emptyView);

    }

    /**
     * sets the header pane to be visible or invisible.
     *
     * @param enable true: visible, otherwise invisible.
     */
    public void setHeaderViewEnabled(boolean enable) {
        // Enabling sets headerEnabled, but disabling does not clear it, so a later data change can
        // show the header again.
        ImageView switchView = (ImageView) findViewById(R.id.list_background_border);

        if (enable) {
            switchView.setVisibility(View.VISIBLE);
            headerEnabled = true;
        } else {
            switchView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnCreateContextMenuListener(
        View.OnCreateContextMenuListener listener) {
        listView.setOnCreateContextMenuListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        listView.setOnItemLongClickListener(listener);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        listView.setOnItemSelectedListener(listener);
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }
}
