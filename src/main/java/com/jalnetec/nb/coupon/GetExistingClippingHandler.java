package com.jalnetec.nb.coupon;

import com.jalnetec.nb.NBHandler;

/**
 * Handler of a request for the clippings already made; CouponFactory hands out a new one for each listener.
 * 
 */
public interface GetExistingClippingHandler extends NBHandler {

	/**
	 * Starts the request; the result comes to the listener's <code>onGetExistingClipping</code>.
	 * @param param the parameters of the request
	 * @exception IllegalStateException if another request of this handler is in progress.
	 */
	public void startRequest(GetExistingClippingParameter param);
}
