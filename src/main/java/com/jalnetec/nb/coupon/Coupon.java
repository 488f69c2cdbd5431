package com.jalnetec.nb.coupon;

import java.util.Vector;

/**
 * Represents a Coupon.
 * 
 */
public interface Coupon {
	/**
	 * Returns the coupon title.
	 * @return the coupon title.
	 */
	public String getTitle();
	
	/**
	 * Returns the coupon description.
	 * @return the coupon description.
	 */
	public String getDescription();
	
	/**
	 * Returns the coupon conditions.
	 * @return the coupon conditions.
	 */
	public String getConditions();
	
	/**
	 * Returns the discount type.
	 * @return the {@link DiscountType} for this coupon.
	 */
	public int getDiscountType();
	
	/**
	 * Returns the buy value for this coupon in terms {@link #getDiscountType}.
	 * If this value is present, the buy amount for the coupon offer is as defined in it.
	 * e.g. Buy two sets of shoes and get 25% off the most expensive.
	 * The buy value is 2 units of same product (two sets of shoes).
	 * If the value is not present, then there is no minimum limit for quantity to buy, 
	 * e.g. Buy a shoe and get 20% off on a cap.  
	 * @return the buy value for this coupon.
	 */
	public double getBuyValue();
	
	/**
	 * Returns the discount value for this coupon in terms {@link #getDiscountType}.
	 * @return the discount value for this coupon.
	 */
	public double getDiscountValue();

	/**
	 * Returns the total list value for this coupon in terms {@link #getDiscountType}.
	 * @return the total list value for this coupon.
	 */	
	public double getListValue();
	
	/**
	 * Returns the 31 character alphabetical code associated with this coupon.
	 * @return the 31 character alphabetical code associated with this coupon.
	 */
	public String getCode();
	
	/**
	 * Returns the time stamp in format <a href="http://www.w3.org/TR/NOTE-datetime">yyyy-MM-dd'T'HH:mm:ssZ</a>.
	 * The server provides a time-stamp indicating the date after which it is valid 
	 * to provide a deal for this coupon. 
	 * If this field is not present, the coupon was allowed anytime.
	 * @return the start date for the coupon as determined by the time stamp.
	 */
	public long getStartDate();
	
	/**
	 * Returns the time stamp in format <a href="http://www.w3.org/TR/NOTE-datetime">yyyy-MM-dd'T'HH:mm:ssZ</a>.
	 * @return the expiration date for this coupon in ISO 8601 format 
	 * as determined by the time stamp.
	 */
	public long getExpirationDate();
	
	/**
	 * Returns the currency for this coupon. The returned value is
	 * one from <a href="http://ietf.org/rfc/rfc3066.txt">RFC3066</a>.
	 * @return the currency for this coupon.
	 */
	public String getCurrency();
	
	/**
	 * Returns the deal url if any associated with this coupon.
	 * @return the deal url associated with this coupon.
	 */
	public String getDealUrl();
	
	/**
	 * Returns a unique identifier cached on the server for this coupon.
	 * @return the unique identifier for this coupon.
	 */
	public String getId();
	
	/**
	 * Returns the image urls related to this coupon.
	 * @return the image urls related to this coupon.
	 */
	public ImageUrls getImageUrls();
	
	
	/**
	 * Returns coupon availability information
	 * @return a {@link java.util.Vector} object containing {@link Availability} objects.
	 */
	public Vector getAvailabilities();
	
	/**
	 * Returns coupon acquisition information
	 * @return a {@link java.util.Vector} object containing {@link Acquisition} objects. 
	 */
	public Vector getAcquisitions();
}
