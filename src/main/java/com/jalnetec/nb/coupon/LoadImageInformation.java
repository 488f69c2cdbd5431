package com.jalnetec.nb.coupon;

/**
 * Retrieves the information related to <code>LoadImage</code> operation.
 * 
 */
public interface LoadImageInformation {

	/**
	 * @return the <code>CouponImage</code> that was loaded
	 */
	public CouponImage getCouponImage();
}
