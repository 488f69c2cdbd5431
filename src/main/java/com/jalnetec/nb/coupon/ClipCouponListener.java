package com.jalnetec.nb.coupon;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Receives the result and the task events of a request for the clipping of a coupon.
 * 
 */
public interface ClipCouponListener extends NBHandlerListener {

	/**
	 * Called with the parsed reply, before <code>onRequestComplete</code>.
	 * @param information the result of the request
	 * @param handler the handler that ran the request
	 */
	public void onClipCoupon(ClipCouponInformation information, ClipCouponHandler handler);
}
