/*
 * Package-private class with no fields or behavior beyond a no-argument constructor.
 */
package com.jalnetec.nb.coupon;

class CouponHelper {

	/**
	 * Default constructor.
	 */
	public CouponHelper() {
		super();
	}

}
