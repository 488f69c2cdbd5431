/*
 * Loads the incident list from a result cache entry and shows it in a paging screen, which is
 * rebuilt on each reload. The values in resultCode and resultIntent, RESULT_CANCELED and null
 * until they are changed, are handed back by finish on every exit.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.navigation.view.TrafficIncidentDetailScreen;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Pages through the traffic incidents of a route (TrafficIncidentDetailScreen). The incidents come
 * from the result cache entry the caller names (extra KEY_OF_CACHE, items under keys 0..n-1), and
 * the page shown first is extra incident_data_index. Choosing an incident returns its detour
 * start (and length) to the caller.
 */
public class TrafficIncidentActivity extends BaseActivity {
	static final int DIALOG_NO_INCIDENTS = 3927449;

	TrafficIncidentDetailScreen selector;
	ArrayList incidents = new ArrayList();
	Intent resultIntent;
	int resultCode = RESULT_CANCELED;
	int filterMode = 0;
	private int cacheKey;
	private int startIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These default to -1 and 0 when the extras are missing.
		this.cacheKey = getIntent().getIntExtra("KEY_OF_CACHE", -1);
		this.startIndex = getIntent().getIntExtra("incident_data_index", 0);
		reload();
	}

	/**
	 * Reads the incidents from the result cache again and shows them from the selected page.
	 */
	void reload() {
		// A new list is made each time, so a reload never mixes old and new items.
		this.incidents = new ArrayList();
		SearchResultPager entry = UiEngine.getInstance().getGaHelper().getEntry(this.cacheKey);
		Hashtable data = entry == null ? null : entry.getResultCache();
		if (data != null) {
			// Items are read by the Integer keys 0 to size-1 in that order, so the list order
			// follows the keys.
			for (int i = 0; i < data.size(); i++) {
				this.incidents.add(data.get(Integer.valueOf(i)));
			}
		}
		if (this.incidents.isEmpty()) {
			// With no items the dialog shows, and any screen from an earlier load stays in place.
			showEmptyState();
			return;
		}
		// The first load opens at the requested page; later reloads keep the page the user is on.
		int index = this.selector == null ? this.startIndex : this.selector.getCurrentPage();
		// Clamped to the last item: for example, index 5 with 3 incidents opens page 2.
		this.selector = new TrafficIncidentDetailScreen(this, this.incidents, Math.min(index, this.incidents.size() - 1));
		setContentView(this.selector);
	}

	void showEmptyState() {
		showDialog(DIALOG_NO_INCIDENTS);
	}

	void onIncidentSelected(int position) {
		this.selector.setCurrentPage(position);
	}

	void applyFilter(boolean filtered) {
		this.filterMode = filtered ? 0 : 1;
		reload();
	}

	/**
	 * Redraws the incident screen on a page change; the screen's constructor already reports its
	 * first page, before reload has set selector, so nothing is redrawn then.
	 */
	public void refreshIncidentView() {
		if (this.selector != null) {
			this.selector.invalidate();
		}
	}

	@Override
	public void finish() {
		// Set on every finish, so any exit path returns the current resultCode and resultIntent.
		setResult(this.resultCode, this.resultIntent);
		super.finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_NO_INCIDENTS) {
			return DialogFactory.createContextDialog(this, true)
					.setMessage(getString(R.string.IDS_NO_TRAFFIC_EVENTS))
					.setPositiveButton(getString(R.string.IDS_RETRY), new TrafficIncidentRetryClickListener(this))
					.setNegativeButton(getString(R.string.IDS_CANCEL), new TrafficIncidentNoopClickListener(this))
					.build();
		}
		return super.onCreateDialog(id);
	}
}
