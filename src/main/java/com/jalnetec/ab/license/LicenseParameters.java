/*
 * Gathers the fields of a license request: request and transaction ids, vendor name and user id,
 * country, language, subscriber key, promotion code, an action and a vector of License objects.
 * The action is checked by validateEnum against the five ACTION_ constants, both in the full
 * constructor and in setAction, and License.setErrorCode reuses validateEnum with ERROR_CODES.
 */
package com.jalnetec.ab.license;

import java.util.Vector;

public class LicenseParameters {
	public static final String ACTION_CREATE = "Create";
	public static final String ACTION_DELETE = "Delete";
	public static final String ACTION_LIST = "List";
	public static final String ACTION_UPDATE = "Update";
	public static final String ACTION_VALIDATE = "Validate";
	public static final String ERROR_LIC_NOT_EXIST = "-1";
	public static final String ERROR_LIC_EXPIRED = "-2";
	public static final String ERROR_INVALID_CLIENT = "-3";
	public static final String ERROR_PARSE = "-4";
	public static final String ERROR_SYSTEM = "-5";
	public static final String ERROR_INVALID_VALUE = "-10";
	/**
	 * The six error codes that License.setErrorCode accepts.
	 */
	public static final String[] ERROR_CODES = new String[] {ERROR_LIC_NOT_EXIST, ERROR_LIC_EXPIRED, ERROR_INVALID_CLIENT,
		ERROR_PARSE, ERROR_SYSTEM, ERROR_INVALID_VALUE};
	private String requestId;
	private String transactionId;
	private String action;
	private String vendorName;
	private String country;
	private String language;
	private String vendorUserId;
	private String subscriberKey;
	private String promoCode;
	/**
	 * Starts empty; addLicense appends in call order and setLicenses swaps the whole vector.
	 */
	private Vector licenses = new Vector();
	
	public LicenseParameters() {
	}
	
	public LicenseParameters(String requestId, String transactionId, 
			String vendorName, String country, String vendorUserId, String subscriberKey, String action) {
		// Validation runs before any field is assigned, so a bad action throws
		// IllegalArgumentException and no object is returned; language and promotion code stay
		// null with this constructor.
		LicenseParameters.validateEnum(action, new String[] {ACTION_CREATE, ACTION_LIST, ACTION_UPDATE, ACTION_DELETE, ACTION_VALIDATE});
		this.requestId = requestId;
		this.transactionId = transactionId;
		this.vendorName = vendorName;
		this.country = country;
		this.vendorUserId = vendorUserId;
		this.subscriberKey = subscriberKey;
		this.action = action;
	}
	
	/**
	 * Passes when value equals one of the allowed strings; a null value, a null array or an empty
	 * array skips the check entirely. Matching uses String.equals, so it is exact and
	 * case-sensitive: "create" checked against ACTION_CREATE, which is "Create", throws
	 * IllegalArgumentException.
	 */
	public static final void validateEnum(String value, String[] allowed) {
		if (value == null || allowed == null || allowed.length == 0) return;
		
		boolean isValid = false;
		int count = allowed.length;
		for (int i = 0; i < count; i++) {
			if (value.equals(allowed[i])) {
				isValid = true;
				break;
			}
		}
		
		if (!isValid)
			throw new IllegalArgumentException("Invalid value");
	}
	
	public void addLicense(License license) {
		licenses.addElement(license);
	}

	public String getAction() {
		return action;
	}

	public String getCountry() {
		return country;
	}

	public String getLanguage() {
		return language;
	}

	public Vector getLicenses() {
		return licenses;
	}

	public String getPromoCode() {
		return promoCode;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getSubscriberKey() {
		return subscriberKey;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getVendorName() {
		return vendorName;
	}

	public String getVendorUserId() {
		return vendorUserId;
	}

	/**
	 * Uses the same five allowed actions as the constructor; null passes validation and clears the
	 * action.
	 */
	public void setAction(String action) {
		LicenseParameters.validateEnum(action, new String[] {ACTION_CREATE, ACTION_LIST, ACTION_UPDATE, ACTION_DELETE, ACTION_VALIDATE});
		this.action = action;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLicenses(Vector licenses) {
		this.licenses = licenses;
	}

	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setSubscriberKey(String subscriberKey) {
		this.subscriberKey = subscriberKey;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public void setVendorUserId(String vendorUserId) {
		this.vendorUserId = vendorUserId;
	}
}
