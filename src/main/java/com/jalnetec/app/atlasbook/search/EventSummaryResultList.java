/*
 * Shows event summaries from the pager grouped by time, one small ListView per group, stacked in
 * listParent. showResults takes the pager's result table, and groupSummaries buckets entries that
 * share a time value into numbered groups. Entries whose category name is "all" are diverted into
 * allSummaries and not shown. renderGroups then rebuilds every group view from scratch. Clicks
 * carry the group index into EventSummaryItemClickListener. The Handler-backed EventSummaryRequest
 * supplies the progress, error and OK dialogs.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.config.Category2;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.EventSummary;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class EventSummaryResultList extends AbsResultListActivity {
	
	/**
	 * Intent extra key read in onCreate into needGps.
	 */
	public static String EXTRA_IF_NEED_GPS = "if_need_current_gps";  
	EventSummary summary;
	protected String searchTitle;
	/**
	 * Maps each group index to a Hashtable of position to EventSummary. Both sets of keys run
	 * 0..n-1 with no gaps, which renderGroups relies on.
	 */
	Hashtable groupedSummaries = new Hashtable();
	private Hashtable summaries;
	/**
	 * Keeps the first "all" summary seen for each time. It is not cleared between calls, so
	 * entries persist across searches.
	 */
	private Hashtable allSummaries = new Hashtable();
	private Calendar calendar;
	/**
	 * Per-row height used to size each group's list.
	 */
	private final int itemHeightDp = 61;
	private int selectedGroup;
	private Thread findThread;
	private static final String ALL_CATEGORY_CODE = "all";
	private LinearLayout listParent;
	private long searchTime;
	/**
	 * Compares formatted date strings, so two times on the same calendar date match whatever the
	 * hour.
	 */
	boolean isToday(long time) {
		String d1 = Utilities.formatDate(time);
		String d2 = Utilities.formatDate(System.currentTimeMillis());
		return d1.equalsIgnoreCase(d2);
	}

	/**
	 * Expects summaries keyed by Integer 0..size-1. Example: times T1, T1, T2 with categories A,
	 * B, C give group 0 = {0:A, 1:B} and group 1 = {0:C}. An "all" entry at T1 is skipped and
	 * never shifts the numbering.
	 */
	private void groupSummaries() {
		int length = summaries.size();

		HashMap timeGroup = new HashMap();
		groupedSummaries.clear();
		int cnt = 0;
		for (int i = 0; i < length;) {
			Object tmp = summaries.get(i++);
			EventSummary summary = (EventSummary) tmp;
			if(summary.getCategory().getName().equalsIgnoreCase(ALL_CATEGORY_CODE)) { //if event code"all", not display
				if( allSummaries.get(summary.getTime())==null ){
					allSummaries.put(summary.getTime(), summary);
				}
				continue;
			}
			Integer grp = (Integer) timeGroup.get(summary.getTime());

			if (grp == null) {
				// timeGroup maps a time to its group number; a new time takes the next cnt, so
				// groups follow first-appearance order.
				timeGroup.put(summary.getTime(), cnt);
				Hashtable h = new Hashtable();
				h.put(h.size(), summary);
				groupedSummaries.put(cnt, h);
				cnt++;
			} else {
				Hashtable h = (Hashtable) groupedSummaries.get(grp);
				h.put(h.size(), summary);

			}
		}
		// Clamps selectedGroup into range. For example, 3 with only two groups becomes 0; with no
		// groups it also becomes 0.
		if( selectedGroup > (groupedSummaries.size()-1) || selectedGroup < 0){
			selectedGroup = 0;
		}
		renderGroups();
	}

	private void renderGroups() {
		// Old views are removed first, so repeated showResults calls do not stack groups.
		listParent.removeAllViews();
		for (int i = 0; i < groupedSummaries.size(); i++) {
			Hashtable h = (Hashtable) groupedSummaries.get(i);
			int length = h.size();
			List elements = new ArrayList();
			for (int j = 0; j < length; j++) {
				EventSummary s = (EventSummary) h.get(j);
				// Prefers the configured event category's name for the code, falling back to the
				// summary's own category name.
				Category2 cat = UiEngine.initialize(this).getEpHelper()
						.getEventCategoryByCode(s.getCategory().getCode());
				
				elements.add(cat != null ? cat.getName() : s.getCategory()
						.getName());
			}
			LayoutInflater inf = LayoutInflater.from(this);
			View contentView = View.inflate(this, R.layout.event_summary_list, null);
			View groupTitle = inf.inflate(R.layout.event_summary_list_title,
					null);
			TextView txtTitle = (TextView) groupTitle
					.findViewById(R.id.event_summary_list_title);
			txtTitle.setEnabled(false);
			txtTitle.setFocusable(false);
			txtTitle.setFocusableInTouchMode(false);
			txtTitle.setClickable(false);
			// Every summary in a group shares one time, so the first one's GPS time and UTC offset
			// date the header.
			long date = Utilities.gpsTimeToJava(((EventSummary) h.get(0))
					.getTime(), (int) ((EventSummary)h.get(0)).getUtcOffset());
			if (isToday(date)) {
				txtTitle.setText(R.string.IDS_TODAY);
			} else
				txtTitle.setText(Utilities.formatDate(date));
			ListView listView = (ListView) contentView.findViewById(R.id.event_summary_list_view);
			// Example: 3 rows give 3 × 61dp + 28dp = 211dp, converted to pixels, so every row
			// shows without inner scrolling.
			int height = Utilities.dpToPx(this, itemHeightDp) * elements.size() + Utilities.dpToPx(this, 28);
			listParent.addView(contentView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, height));
			ArrayAdapter adapter = new ArrayAdapter(this,
					R.layout.event_summary_list_item, R.id.evt_sum_text,
					elements);
			// The header is added before setAdapter and is not selectable; it takes position 0, so
			// item click positions start at 1.
			listView.addHeaderView(groupTitle, null, false);
			listView.setCacheColorHint(0);
			listView.setAdapter(adapter);
			// The group index i lets the listener find its summaries in groupedSummaries.
			listView.setOnItemClickListener(new EventSummaryItemClickListener(this, i));
		}
	}


	@Override
	public void populateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.basic_option_menu, menu);
	}

	@Override
	protected void showResults(SearchResultPager pager) {
		summaries = pager.getResultCache();
		groupSummaries();
	}

	@Override
	protected void requestMoreResults() {
		// no need to do anything
	}

	@Override
	public Resources getResources() {

		LocaleUtils.verifyLocale(getBaseContext());
		return super.getResources();

	}

	/**
	 * The Handler is created while the activity is being constructed, so it is bound to that
	 * thread's looper.
	 */
	EventSummaryRequest dialogs = new EventSummaryRequest(this, new Handler());
	boolean needGps = false;

	/**
	 * Starts a new search thread on each call and replaces findThread.
	 */
	protected void getFooterView() {
			findThread = new EventSummarySearchThread(this, "FIND_EVT_CONTENT_REQ");
			findThread.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiUtilities.hideWindowTitle(this);
		setContentView(R.layout.event_summary);
		TextView tv = (TextView) findViewById(R.id.l_r_title_info);
		UiUtilities.applyTextStyle(this, tv, R.string.IDS_EVENTS);
		SearchResultPager resultCache = getCache();
		calendar = Calendar.getInstance();
		// The calendar is only set when a cache exists: to the stored search time if present,
		// otherwise to now.
		if(resultCache!=null) {
		if (resultCache.getAttribute("EVENT_SEARCH_TIME") != null)  {
			searchTime =  (Long)resultCache.getAttribute("EVENT_SEARCH_TIME") ;
			calendar.setTimeInMillis( searchTime );
		}
		else
			calendar.setTimeInMillis(System.currentTimeMillis());
		Logger.debug(this, "EVT" + Utilities.formatCalendar(calendar));
		}
		listParent = (LinearLayout) findViewById(R.id.list_parent);
		needGps = getIntent().getBooleanExtra(EXTRA_IF_NEED_GPS, false);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than the four listed return null.
		return id == 3927453 ? dialogs.getErrorDialog() :
					id == 3927451 ? dialogs.showProgressDialog() :
					id == 3927452 ? dialogs.showOkDialog() :
					id == 3927450 ? UiUtilities.createExitDialog(this) :
					null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home and exit report handled; any other id returns false.
		boolean result = true;
		switch (item.getItemId()) {

		case R.id.menu_home:
			AppNavigator.exitNavigation(this);
			break;

		case R.id.menu_exit:
			UiUtilities.runWhenReady(this,
					new EventSummaryShowDialogTask(this));
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
}
