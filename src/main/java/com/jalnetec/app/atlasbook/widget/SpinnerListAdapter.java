/*
 * Adapts a SpinnerAdapter to the ListAdapter a dialog list needs. Count, item, id and observer
 * calls go to the wrapped adapter, and rows are built from its drop-down views, so the dialog rows
 * look like the spinner's open list. A null adapter reads as an empty list.
 */
package com.jalnetec.app.atlasbook.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * Shows the drop-down rows of a spinner's adapter in the list of a choice dialog.
 */
class SpinnerListAdapter implements ListAdapter {
	final CustomSpinner spinner;
	private final SpinnerAdapter adapter;

	SpinnerListAdapter(CustomSpinner spinner, SpinnerAdapter adapter) {
		this.spinner = spinner;
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		// A null adapter gives zero rows, so a list view does not ask getView for any row in that
		// case.
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter == null ? null : adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter == null ? -1 : adapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no null check here. This relies on getCount returning 0 for a null adapter,
		// since a list asks only for rows within its count.
		return adapter.getDropDownView(position, convertView, parent);
	}

	@Override
	public boolean hasStableIds() {
		// Without an adapter the answer is false, so a list does not rely on ids.
		return adapter != null && adapter.hasStableIds();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (adapter != null) {
			// Observers go straight to the wrapped adapter, so its data changes refresh the dialog
			// list. Without an adapter they are dropped.
			adapter.registerDataSetObserver(observer);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// A single view type means a recycled convertView may come from any row, so the wrapped
		// getDropDownView must accept that.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Every row is clickable, whatever the wrapped adapter's own enabled state.
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
}
