package com.jalnetec.nb.coupon;

/**
 * The parameters used for the <code>LoadImage</code> operation.
 * 
 */

public class LoadImageParameter extends BaseCouponParameter {

	String imageUrl;

	/**
	 * Empty constructor
	 */
	public LoadImageParameter() {
	}

	/**
	 * Constructor with parameters
	 * @param url image url
	 */
	public LoadImageParameter(String url) {
		// The URL is stored as given; null or empty values are not checked here.
		imageUrl = url;
	}
	
	/**
	 * Gets the image URL.
	 * @return The image URL. 
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Sets the image URL.
	 * @param imageUrl The image URL.
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
