package com.jalnetec.nb.coupon;

/**
 * Retrieves the the information related <code>MoveClipping</code> operation.
 * 
 */

public interface MoveClippingInformation extends BaseCouponInformation {

	/**
	 * @return String the status code from the server, it has one of the 
     * values defined in <code>NBExceptionConstants</code>.  
     * <ul> 
     * 
     * <li><code>Status.CODE_OK</code> indicates that the operation was successful</li>
     * 
     * </ul>
	 */
	public String getStatus();
	
	/**
	 * @return String Unique ID string used that correlates with the previous clipping of one coupon
	 * by one loyalty program card.
	 */
	public String getClippingId();
}
