/*
 * Handles status for an address search started by the owning CreateBubbleHelper. Start shows a
 * finding-address progress dialog unless the owner is hidden. A result whose cache entry holds
 * exactly one item opens the detail screen directly. More than one item dispatches the cache key
 * and opens the single search result list. A missing or empty entry is handled as an error: a
 * no-results message, or only a progress dismissal when hidden.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;
import android.content.Intent;

import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.atlasbook.search.SingleSearchResultList;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.alvedor.DROIDRAZR.R;

class SearchStatusHandler implements StatusCallback {
	final CreateBubbleHelper owner;

	SearchStatusHandler(CreateBubbleHelper owner) {
		this.owner = owner;
	}

	@Override
	public void handleStatus(int requestId, int id, Object[] args) {
		switch (id) {
		case StatusCallback.STATUS_START:
			if (!owner.isHide) {
				DialogLauncher.showProgressDialog(owner.context.getResources().getString(R.string.IDS_FINDING_ADDRESS) + owner.context.getString(R.string.IDS_ELLIPSIS), new CoreDialogListener(this));
			}

			break;
		case StatusCallback.STATUS_RESULT:
			DialogLauncher.dismissDialog();
			// Only a two-element argument array is read, with the cache handle in args[1]; any
			// other shape just closes the dialog.
			if ((args != null) && (args.length == 2)) {
				int cacheKey = ((CacheHandle) args[1]).getCacheKey();
				// if found only one result - lead to detail page
				if ((UiEngine.getInstance().getGaHelper().getEntry(cacheKey) == null) || (UiEngine.getInstance().getGaHelper().getEntry(cacheKey).getResultCache().size() == 0)) {
					// Re-enters this method with the error status and the same arguments, so an
					// empty result is reported exactly like a failed search.
					handleStatus(requestId, StatusCallback.STATUS_ERROR, args);
					return;
				}
				if (UiEngine.getInstance().getGaHelper().getEntry(cacheKey).getResultCache().size() == 1) {
					Intent intent = new Intent(owner.context, DetailViewActivity.class);
					intent.putExtra("SEARCH_DETAIL_TYPE", 12);
					intent.putExtra("KEY_OF_CACHE", cacheKey);
					intent.putExtra("category_name", "");
					// Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
					// context that is not an Activity.
					if (!(owner.context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					owner.context.startActivity(intent);
					owner.launchActivity(DetailViewActivity.class);
				} else {
					Object[] cacheArgs = { cacheKey, null, null, "", false, true };
					UiEngine.getInstance().dispatch(8066, cacheArgs, null);
					owner.launchActivity(SingleSearchResultList.class);
				}
			}
			break;
		case StatusCallback.STATUS_TIMEOUT:
		case StatusCallback.STATUS_ERROR:
			if (!owner.isHide) {
				DialogLauncher.dismissDialog();

				String errorMsg = owner.context.getString(R.string.IDS_NO_RESULTS_FOUND);
				owner.showError(errorMsg, args);
			} else {
				owner.dismissProgress();
			}
			break;
		}
	}
}
