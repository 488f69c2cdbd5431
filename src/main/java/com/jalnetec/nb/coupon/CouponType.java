package com.jalnetec.nb.coupon;

/**
 * Defines different types of Coupon.
 * 
 * 
 */

public interface CouponType {
	/**
	 * Coupon can be displayed
	 */
	public String DISPLAYABLE = "Displayable";
	
	/**
	 * Coupon can be clipped
	 */
	public String CLIPPABLE = "Clippable";
	
	/**
	 * All types of coupons are of interest.
	 */
	public String ALL = "All";	
}
