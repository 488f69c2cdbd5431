package com.jalnetec.nb.contentmgr;

/**
 * This class provides storage statistics of enhanced data.
 * 
 */
public interface EnhancedDataStorageStats {

	/**
	 * Returns the Common + MJO size.
	 * 
	 * @return Common + MJO size.
	 */
	long getCommonAndMJOSize();

	/**
	 * Returns the downloaded Common + MJO size.
	 * 
	 * @return downloaded Common + MJO size.
	 */
	long getDownloadedCommonAndMJOSize();

	/**
	 * Returns the downloaded MJO + SAR size.
	 * 
	 * @return downloaded MJO + SAR size.
	 */
	long getDownloadedMJOAndSARSize();

	/**
	 * Returns how much data is downloaded with respect to total data available currently.
	 * 
	 * @return downloaded data percentage.
	 */
	int getDownloadedPercentage();

	/**
	 * Returns the total amount of space used by downloaded tiles.
	 * 
	 * @return total amount of space used by downloaded tiles.
	 */
	long getDownloadedSize();

	/**
	 * Returns the total size.
	 * 
	 * @return the total size.
	 */
	long getTotalSize();

	/**
	 * Returns all the storage stats information as string.
	 * 
	 * @return all the storage stats information as string.
	 */
	public String toString();

}
