package com.jalnetec.nb.coupon;

/**
 * This class defines the clipping status for a <code>ClipCoupon</code> operation.
 * 
 *
 */

public interface ClippingStatus {

	/**
	 * <code>ClipCoupon</code> was successful 
	 */
	public static final String SUCCESS = "success";
	
	/**
	 * Loyalty Program Card is not active 
	 */
	public static final String INACTIVE = "inactive";
	
	/**
	 * Program Card is reported as lost or stolen 
	 */
	public static final String EXPIRED = "expired";
	
	/**
	 * Coupon is not yet active, but it will be.
	 */
	public static final String PENDING = "pending";	
}
