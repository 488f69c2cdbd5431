/*
 * Reacts to the status of a POI search started for the owning CreateBubbleHelper. Start shows a
 * downloading progress dialog. A result with entries dispatches its cache key and opens either the
 * gas result list or the business result list. An empty result, an error or a timeout falls back
 * to the owner's ensureCountry when a location was given, and shows an alert when it was not.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.config.Category2;
import com.jalnetec.app.atlasbook.search.BusinessResultList;
import com.jalnetec.app.atlasbook.search.GasResultList;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.Location;
import com.alvedor.DROIDRAZR.R;

class PoiSearchResultHandler implements StatusCallback {
	final CreateBubbleHelper owner;

	final Location location;
	/**
	 * Passed unchanged to ensureCountry whenever the search yields nothing usable.
	 */
	final boolean fallbackToLocation;

	PoiSearchResultHandler(CreateBubbleHelper owner, Location loc, boolean useLocation) {
		this.owner = owner;
		this.location = loc;
		this.fallbackToLocation = useLocation;
	}

	@Override
	public void handleStatus(int i, int status, Object[] args) {
		switch (status) {
		case StatusCallback.STATUS_START:
			DialogLauncher.showProgressDialog(owner.context.getResources().getString(R.string.IDS_DOWNLOADING_RESULTS), new ConfirmDialogListener(this));
			break;
		case StatusCallback.STATUS_RESULT: {
			DialogLauncher.dismissDialog();
			CacheHandle handle = (CacheHandle) args[1];
			// Results count only when the cache entry for the handle's key exists and holds at
			// least one item; a missing or empty entry takes the no-result branch.
			if ((UiEngine.getInstance().getGaHelper().getEntry(handle.getCacheKey()) != null) && (UiEngine.getInstance().getGaHelper().getEntry(handle.getCacheKey()).getResultCache().size() != 0)) {
				if (Utilities.hasFuelResult(UiEngine.getInstance().getGaHelper().getEntry(handle.getCacheKey())
						.getSearchInformation())) {
					UiEngine.getInstance().dispatch(8014, new Object[] { handle.getCacheKey() }, null);
					owner.launchActivity(GasResultList.class);
				} else {
					// Without a location the category is looked up by an empty code. A null
					// category puts the "all" string where the category name would go, so the
					// dispatched arguments are the cache key, two nulls, then that name.
					Category2 category = UiEngine.getInstance().getEpHelper()
							.getCategoryByCode(location == null ? "" : owner.searchCatCode);
					Object[] cacheArgs = category == null
							? new Object[] { handle.getCacheKey(), null, null, owner.context.getString(R.string.IDS_ALL) }
							: new Object[] { handle.getCacheKey(), null, null, category.getName() };
					UiEngine.getInstance().dispatch(8011, cacheArgs, null);
					owner.launchActivity(BusinessResultList.class);
				}
			} else {
				if (location != null) {
					DebugLog.Logger.debug(
							"",
							"No result found isPOISearchComplete = true");
					owner.ensureCountry(location, fallbackToLocation);
				} else {
					DialogLauncher.showAlertWithButtons(owner.context.getString(R.string.IDS_NO_RESULTS_FOUND), R.string.IDS_OK, 0,
							new AlertDialogListener(this));
				}
			}
			break;
		}
		// Error and timeout share the no-result handling, except that without a location the alert
		// shows the error string rather than no results.
		case StatusCallback.STATUS_ERROR:
		case StatusCallback.STATUS_TIMEOUT:
			DialogLauncher.dismissDialog();
			if (location != null) {
				DebugLog.Logger.debug("",
						"No result found isPOISearchComplete = true");
				owner.ensureCountry(location, fallbackToLocation);
			} else {
				DialogLauncher.showAlertWithButtons(owner.context.getString(R.string.IDS_ERROR), R.string.IDS_OK, 0,
						new ChoiceDialogListener(this));
			}
			break;
		}
	}
}
