/*
 * Reads the cached search pager for the owner's cache key. For any page past the first, it shows a
 * toast and, unless a wait is being shown, flags a pending show and disables the next button.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;

class ButtonStateUpdater implements Runnable {
	
	final PoiSearchCallbackA owner;
	
	ButtonStateUpdater(PoiSearchCallbackA p) {
	    owner = p;
	}

	
	public void run() {
		SearchResultPager copyResultPager = UiEngine.getInstance().getGaHelper().getEntry(owner.owner.cacheKey);
		
		// This is cleared on every run, so only the branch below can turn it back on.
		owner.owner.requestToShow = false;
		if (copyResultPager.getPageIndex() != 0  ) {
			owner.owner.toast.show();
			if (!owner.showWait){
					owner.owner.requestToShow = true;
					owner.owner.poiNextButton.setEnabled(false);
			}
		}
		
	}
	
	
}
