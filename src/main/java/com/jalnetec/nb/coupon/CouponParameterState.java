package com.jalnetec.nb.coupon;

/**
 * Holds the values shared by the coupon parameter classes: loyalty card data,
 * phone number, clipping id, coupon id and maximum thumb size.
 */

class CouponParameterState extends BaseCouponParameter {	
		
	/**
	 * Thumb size defaults to IMAGE_SIZE_MEDIUM (75) until setMaxImageSize is called.
	 */
	int maxImageSize = IMAGE_SIZE_MEDIUM;
	/**
	 * Each operation uses only some of these fields; the ones it does not use stay null.
	 */
	LoyaltyProgramCardData loyaltyProgramCardData;
	String phoneNumber;
	String clippingId;
	String couponId;
		
	/**
	 * Default constructor.
	 */
	CouponParameterState() {
		
	}
	
	/**
	 * 
	 * @param cardData Loyalty program card data
	 * @param phoneNumber Phone number
	 */
	CouponParameterState(LoyaltyProgramCardData cardData, String phoneNumber) {
		// This constructor is the only way to set card and phone together; the clipping and coupon
		// ids stay null.
		loyaltyProgramCardData = cardData;
		this.phoneNumber = phoneNumber;
	}

	/**
	 * @return LoyaltyProgramCardData
	 */
	LoyaltyProgramCardData getLoyaltyProgramCardData() {
		return loyaltyProgramCardData;
	}

	/**
	 * @param maxImageSize Maximum thumb size
	 */
	void setMaxImageSize(int maxImageSize) {
		this.maxImageSize = maxImageSize;
	}

	/**
	 * @param card Loyalty card data
	 */
	void setLoyaltyProgramCardData(LoyaltyProgramCardData card) {
		loyaltyProgramCardData = card;
	}

	/**
	 * @param phone Phone number
	 */
	void setPhoneNumber(String phone) {
		this.phoneNumber = phone;
	}
	
	/**
	 * @return String Phone number 
	 */
	String getPhoneNumber() {
		return phoneNumber;
	}
	
	
	/**
	 * @param id clipping id 
	 */
	void setClippingId(String id) {
		this.clippingId = id;
	}
	
	/**
	 * @return String clipping id 
	 */
	String getClippingId() {
		return clippingId;
	}
	
	/**
	 * @param id coupon id 
	 */
	void setCouponId(String id) {
		this.couponId = id;
	}
	
	/**
	 * @return String coupon Id
	 */
	String getCouponId() {
		return couponId;
	}
	
	/**
	 * @return int maximum thumb size
	 */
	int getMaxImageSize() {
		return maxImageSize;
	}

	
}
