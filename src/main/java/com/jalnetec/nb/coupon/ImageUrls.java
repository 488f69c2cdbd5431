package com.jalnetec.nb.coupon;

/**
 * Represents Image Urls related to an Offer in a coupon program.
 * 
 */
public interface ImageUrls {
	/**
	 * Returns the URL for the small thumb of the image representing the
	 * Offer.
	 * @return the URL for the small thumb.
	 */
	public String getSmallThumbUrl();
	
	/**
	 * Returns the URL for the medium thumb of the image representing the
	 * Offer.
	 * @return the URL for the medium thumb.
	 */
	public String getMediumThumbUrl();
	
	/**
	 * Returns the URL for the large thumb of the image representing the
	 * Offer.
	 * @return the URL for the large thumb.
	 */
	public String getLargeThumbUrl();

	/**
	 * Returns the URL for the Offer image.
	 * @return the URL for the specified image.
	 */
	public String getImageUrl();
}
