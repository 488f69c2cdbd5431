package com.jalnetec.nb.coupon;

/**
 * Represents a Coupon Image.
 * 
 */
public interface CouponImage {
	/**
	 * Returns the coupon image URL which may be queried at a later time to
	 * download the image itself.
	 * 
	 * @return a URL as <code>String</code> from which the image may be obtained
	 */
	public String getImageUrl();
	
	/**
	 * Returns the coupon image binary.
	 * 
	 * @return a <code>byte[]</code> containing the image binary
	 */
	public byte[] getImageBinary();
}
