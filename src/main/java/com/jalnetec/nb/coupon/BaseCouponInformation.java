package com.jalnetec.nb.coupon;

/**
 * Base coupon result class.
 * 
 */
public interface BaseCouponInformation {
	/**
	 * Indicates if the result set has more data or not.
	 * @return true if there are more hits, otherwise false
	 */
	public boolean hasMoreResult();
	
	/**
	 * The state of the iteration for the result set.
	 * @return the state array
	 */
	public byte[] getResultState();
}
