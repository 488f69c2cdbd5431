/*
 * A plain record whose package-level fields the cache reads and writes directly; it has no methods
 * of its own.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.pal.telephony.AbstractNetworkType;

/**
 * One tower of the NBCellTowerCache: its last seen values, when it was last seen and its score.
 */
class NBCellTowerCacheItem {
	AbstractNetworkType mNetwork;
	long mLastUpdatedTime;
	int mCount;
}
