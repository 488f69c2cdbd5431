/*
 * Base activity for paged search result lists, keeping the page-request state shared by its
 * subclasses. startRequest marks a request as running and calls the subclass's requestMoreResults.
 * The cache listener registered in onCreate is expected to lead to notifyCacheChanged, which
 * clears the flag and refreshes the footer through footerHelper, but only while the activity is
 * resumed. onCreate must run before onPause, onResume or notifyCacheChanged, because those use
 * footerHelper without a null check.
 */
package com.jalnetec.app.atlasbook.search;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.SignalStrengthCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

public abstract class AbsResultListActivity extends AbsCacheReaderActivity
{
	protected static String sharedTitle;

	protected ResultListAdapter resultAdapter;

	protected CustomListView resultListView;

	protected SignalStrengthCallback cacheListener;

	ListScrollLoader footerHelper;

	/**
	 * Set in onFetchStatus only when a request actually starts; notifyCacheChanged reads it to
	 * decide whether the footer helper should also check the scroll position.
	 */
	protected volatile boolean pendingShow = false;

	/**
	 * Stops startRequest from issuing a second request while one is outstanding; it is cleared
	 * only by notifyCacheChanged.
	 */
	volatile boolean requestInProgress = false;
	/**
	 * Chooses the footer in createFooterView: startRequest sets it to 0, notifyCacheChanged sets
	 * it to -1, and only the value 1 selects the error footer.
	 */
	protected volatile int pageIndex = 0;

	protected boolean resumed = false;

	/**
	 * Static, so one value is shared by every list activity; it is shown in parentheses after the
	 * connection-lost text.
	 */
	protected static int connectionErrorCode;
	
	/**
	 * A page index of 1 inflates the error row, with its retry button wired to RetryClickListener;
	 * every other value inflates the "getting more results" row. For example, with
	 * connectionErrorCode 5 the error text reads "<connection lost text> (5)".
	 */
	View createFooterView(final int pageIndex) {
		View footerView = null;
		if (pageIndex == 1) { // connection lost: error text with a retry button
			footerView = getLayoutInflater().inflate(R.layout.error_item_list, null);
			final TextView errorMessage = (TextView) footerView.findViewById(R.id.getting_more_result_text);
			errorMessage.setText(getResources().getString(R.string.IDS_CONNECTION_LOST) + " (" + connectionErrorCode
					+ ")");
			final Button retryButton = (Button) footerView.findViewById(R.id.button1);
			retryButton.setOnClickListener(new RetryClickListener(this));
		}
		else {
			footerView = getLayoutInflater().inflate(R.layout.getting_more_results, null);
			final TextView progressMsg = (TextView) footerView.findViewById(R.id.getting_more_result_text);
			progressMsg.setText(R.string.IDS_GETTING_MORE_RESULTS);
		}
		return footerView;
	}

	private void setResumed(final boolean resumed) {
		this.resumed = resumed;
	}

	private View getFooterView() {
		return createFooterView(pageIndex);
	}

	protected void attachScrollListener(final ListView list) {
		list.setOnScrollListener(new ScrollLoadListener(this));
	}

	/**
	 * If no request was started, because one is already running or the cache is not paged,
	 * pendingShow keeps its earlier value.
	 */
	@Override
	protected void onFetchStatus(final boolean isDownloadComplete) {
		DebugLog.debug(this, "performRequestForMore: inProgress =" + this.requestInProgress);

		final boolean started = startRequest();
		if (started) {
			pendingShow = !isDownloadComplete;
		}
	}

	protected boolean isRequestInProgress() {
		return requestInProgress;
	}

	public boolean isActivityResumed() {
		return resumed;
	}

	/**
	 * getCache() is dereferenced here, so a cache must exist when this is called. The flag is set
	 * before requestMoreResults, so any call made in the meantime returns false.
	 */
	protected boolean startRequest() {
		boolean requestStarted = false;
		if ((!requestInProgress) && getCache().isPaged()) {
			requestStarted = true;
			requestInProgress = true;
			pageIndex = 0;
			requestMoreResults();
		}
		return requestStarted;
	}

	/**
	 * While paused nothing changes, so requestInProgress stays true until a change arrives while
	 * the activity is resumed.
	 */
	protected void notifyCacheChanged() {
		if (isActivityResumed()) {
			pageIndex = -1;
			DebugLog.debug(this, "notifyViewCacheChanged: bRequestToShow =" + pendingShow);
			requestInProgress = false;
			// When more results were wanted, onScroll runs after the state refresh so the footer
			// helper can decide whether the list needs another page.
			if (pendingShow) {
				if (getCache() != null) {
					footerHelper.onStateChanged(true);
					footerHelper.onScroll();
				}
			}
			else {
				footerHelper.onStateChanged(true);
			}
		}
	}

	/**
	 * The listener is registered here and removed in onDestroy with the same instance. Detail
	 * views and lists opened from the map skip the first request, and so does any list without a
	 * cache; every other list resets the cache's current position to -1 before fetching.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		footerHelper = new ListScrollLoader(this);
		cacheListener = new CacheChangeListener(this);
		UiEngine.initialize(this).getGaHelper().addCacheListener(cacheListener);
		if (!(this instanceof DetailViewActivity)){
			if (!fromMap && getCache() != null){
				getCache().setCurrentPosition(-1);
				startRequest();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UiEngine.initialize(this).getGaHelper().removeCacheListener(cacheListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		setResumed(false);
		// Scroll-triggered loading is turned off while the activity is in the background and
		// turned back on in onResume.
		footerHelper.disableScroll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setResumed(true);
		footerHelper.enableScroll();
		if (this.resultAdapter != null && getCache() != null) {
			footerHelper.onStateChanged(true);
		}
		if (resultListView != null && getCache() != null ) {
			final int curPosition = getCache().getCurrentPosition();
			boolean needAdjustList = false;
			// Scrolls only when the saved position is at or outside the visible edges. For
			// example, with items 10 to 20 visible, position 5 or 10 scrolls, position 15 does
			// not, and -1 never does.
			if (curPosition == -1){
				needAdjustList = false;
			} else if (curPosition <= resultListView.getListView().getFirstVisiblePosition()
					|| (curPosition >= resultListView.getListView().getLastVisiblePosition())) {
				needAdjustList = true;
			}
			if (needAdjustList && !(this instanceof DetailViewActivity)){
				// A saved position of 1 is selected as 0, which brings the top of the list into
				// view.
				resultListView.setSelection((curPosition != 1 ) ? curPosition : 0);
			}
			resultListView.setHeaderViewEnabled(true);
		}
	}
}
