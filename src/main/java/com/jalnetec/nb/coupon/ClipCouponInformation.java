package com.jalnetec.nb.coupon;

/**
 * Retrieves the the information related <code>ClipCoupon</code> operation.
 * 
 */

public interface ClipCouponInformation extends BaseCouponInformation {
	
	/**
	 * If the coupon client program requests clipping an available coupon, the system sends a response indicating whether 
	 * the clipping operation succeeded or failed.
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
	 * If the coupon client program requests clipping an available coupon, the system returns a response including a valid 
	 * clipping ID string to indicate the success of the clipping operation.
	 * @return String Unique ID string that correlates with a single clipping of one coupon by one loyalty program card.
	 */
	public String getClippingId();
}
