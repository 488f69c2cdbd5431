/*
 * Purchase handler whose execute logs the handler's feature name and then opens the owning
 * subscription flow's bundle list.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.app.util.log.Logger;

class DefaultUpgradableFeature extends PurchaseHandler {
	
	final SubscriptionFlow owner;
	
	DefaultUpgradableFeature(SubscriptionFlow p) {
	    owner = p;
	}

	@Override
	public void execute()  {
		// GBB style
		Logger.i(this, " GBB style " + ", feature:" + getHandler().getName() + " defaultUpgradable");
		owner.openBundleList();
	}
	
}
