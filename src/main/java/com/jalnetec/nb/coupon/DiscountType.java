package com.jalnetec.nb.coupon;

/** 
 * Defines different discount types allowed for a coupon. 
 *
 */
public interface DiscountType {
	/** Value indicating unspecified discount type */
	public static final int UNSPECIFIED = 0;

	/** Value indicating discount amount */
	public static final int AMOUNT = 1;

	/** Value indicating discount percentage */
	public static final int PERCENTAGE = 2;
}
