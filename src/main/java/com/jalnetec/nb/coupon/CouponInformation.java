package com.jalnetec.nb.coupon;

/**
 * Retrieves the information related to <code>CouponRequest</code> operation: the coupons
 * grouped by store.
 * 
 */
public interface CouponInformation extends BaseCouponInformation {

	/**
	 * The number of stores with coupons
	 * @return int the number of <code>StoreCoupons</code>
	 */
	public int getStoreCouponCount();

	/**
	 * Gets the coupons of the store at specified index.
	 * @param index the 0 based index.
	 * @return the <code>StoreCoupons</code> object of interest.
	 */
	public StoreCoupons getStoreCoupons(int index);
}
