package com.jalnetec.nb.coupon;

import java.util.Vector;

/**
 * Retrieves the information related to <code>GetCategoryList</code> operation: the coupon
 * categories on their three levels.
 * 
 */
public interface GetCategoryListInformation {

	/**
	 * @return Vector of the broad category texts
	 */
	public Vector getBroadCategoryList();

	/**
	 * @return Vector of the category texts
	 */
	public Vector getCategoryList();

	/**
	 * @return Vector of the sub-category texts
	 */
	public Vector getSubCategoryList();
}
