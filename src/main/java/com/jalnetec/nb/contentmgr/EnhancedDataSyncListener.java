package com.jalnetec.nb.contentmgr;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Receives the task events of the enhanced data sync, and the cities whose metadata the server
 * changed.
 */
public interface EnhancedDataSyncListener extends NBHandlerListener {

	/**
	 * Called with a copy of each city whose metadata changed.
	 */
	public void onMetaDataChanged(EnhancedDataCityInformation[] downloadInfos);
}
