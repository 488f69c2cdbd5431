/*
 * Models one license: a product id, key and request id (from the constructor or setters), an
 * optional error code and description, and an ordered vector of Bundle entries, each with a name,
 * end date and type code. Error codes are checked by LicenseParameters.validateEnum against
 * LicenseParameters.ERROR_CODES before being stored, so both classes rely on one list of allowed
 * codes.
 */
package com.jalnetec.ab.license;

import java.util.Vector;

public class License {
	public static final String BUNDLE_TYPE_FREE_FEATURES = "f";
	public static final String BUNDLE_TYPE_TRIAL = "t";
	public static final String BUNDLE_TYPE_DAY = "d";
	public static final String BUNDLE_TYPE_WEEK = "w";
	public static final String BUNDLE_TYPE_MONTH = "m";
	public static final String BUNDLE_TYPE_RECURRING = "r";
	public static final String BUNDLE_TYPE_NON_RECURRING = "n";
	/**
	 * Lists all seven bundle type codes, from non-recurring down to free features; addBundle
	 * stores whatever type string it receives without consulting this array.
	 */
	public static final String[] BUNDLE_TYPES = new String[] {BUNDLE_TYPE_NON_RECURRING, BUNDLE_TYPE_RECURRING, BUNDLE_TYPE_MONTH, BUNDLE_TYPE_WEEK, BUNDLE_TYPE_DAY, BUNDLE_TYPE_TRIAL, BUNDLE_TYPE_FREE_FEATURES};
	
	private String errorCode;
	private String productId;
	private String key;
	private String licRequestId;
	private String errorDescription;
	private Vector bundles = new Vector();
	
	public License() {
	}
	
	public License(String productId, String key, String licRequestId) {
		this.productId = productId;
		this.key = key;
		this.licRequestId = licRequestId;
	}
	
	/**
	 * Appends to the end of the vector, so bundles keep their insertion order and duplicates are
	 * kept.
	 */
	public void addBundle(String name, String endDate, String type) {
		bundles.addElement(new Bundle(name, endDate, type));
	}
	
	/**
	 * Returns the field itself, so a caller that changes this vector changes this license's
	 * bundles.
	 */
	public Vector getBundles() {
		return bundles;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public String getKey() {
		return key;
	}

	public String getLicRequestId() {
		return licRequestId;
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * A code not in ERROR_CODES throws IllegalArgumentException and keeps the old value; null
	 * skips the check and clears it.
	 */
	public void setErrorCode(String errorCode) {
		LicenseParameters.validateEnum(errorCode, LicenseParameters.ERROR_CODES);
		this.errorCode = errorCode;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLicRequestId(String licRequestId) {
		this.licRequestId = licRequestId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public static class Bundle {
		private String name;
		private String endDate;
		private String type;
		
		public Bundle(String name, String endDate, String type) {
			this.name = name;
			this.endDate = endDate;
			this.type = type;
		}

		public String getEndDate() {
			return endDate;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}		
	}
}
