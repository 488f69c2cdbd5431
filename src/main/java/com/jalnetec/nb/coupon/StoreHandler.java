package com.jalnetec.nb.coupon;

import com.jalnetec.nb.NBHandler;

/**
 * Handler of a request for the stores; CouponFactory hands out a new one for each listener.
 * 
 */
public interface StoreHandler extends NBHandler {

	/**
	 * Starts the request; the result comes to the listener's <code>onStore</code>.
	 * @param param the parameters of the request
	 * @exception IllegalStateException if another request of this handler is in progress.
	 */
	public void startRequest(StoreParameter param);
}
