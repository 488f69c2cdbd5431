package com.jalnetec.app.atlasbook.core;

/**
 * A range of result indices to be fetched.
 */
class IndexRange {
	final SearchResultPager pager;
	
	/** First index to fetch in this range. */
	int firstIndex;
	/** Last index to fetch in this range (inclusive). */
	int lastIndex;
	/** Specifies how may results should be skipped after fetching
	 * is complete.  Defaults to 0. */
	int skipped;

	IndexRange(SearchResultPager pager) {
		this.pager = pager;
		this.skipped = 0;
	}
	
	int count() {
		// Inclusive range, so firstIndex 10 to lastIndex 19 with 2 skipped gives 19 - 10 + 1 - 2 =
		// 8.
		return lastIndex - firstIndex + 1 - skipped;
	}
}
