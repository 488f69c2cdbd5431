package com.jalnetec.nb.coupon;

import com.jalnetec.nb.NBHandler;

/**
 * Handler of a request for the loyalty programs; CouponFactory hands out a new one for each listener.
 * 
 */
public interface GetLoyaltyProgramHandler extends NBHandler {

	/**
	 * Starts the request; the result comes to the listener's <code>onGetLoyaltyProgram</code>.
	 * @param param the parameters of the request
	 * @exception IllegalStateException if another request of this handler is in progress.
	 */
	public void startRequest(GetLoyaltyProgramParameter param);
}
