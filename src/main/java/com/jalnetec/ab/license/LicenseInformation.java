/*
 * Carries the outcome of a license request: request and transaction ids, an error code and
 * description, a promotion code and description, a ServerMessage and a vector of licenses. Unlike
 * License.setErrorCode, setErrorCode here stores any string without validation.
 */
package com.jalnetec.ab.license;

import com.jalnetec.ab.servermessage.ServerMessage;

import java.util.Vector;

public class LicenseInformation {
	private String requestId;
	private String transactionId;
	private String errorCode;
	private String errorDescription;
	/**
	 * Starts as an empty vector, so getLicenses returns null only after setLicenses is given null.
	 */
	private Vector licenses = new Vector();
	private String promoCode;	    
    private String promoDescription;
	private ServerMessage message;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public Vector getLicenses() {
		return licenses;
	}

	public ServerMessage getMessage() {
		return message;
	}
	public String getPromoCode() {
		return promoCode;
	}
	
	public String getPromoDescription() {
		return promoDescription;
	}
	
	public String getRequestId() {
		return requestId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	/**
	 * Replaces the vector reference outright instead of copying the elements into the existing
	 * vector.
	 */
	public void setLicenses(Vector licenses) {
		this.licenses = licenses;
	}

	public void setMessage(ServerMessage message) {
		this.message = message;
	}

	public void setPromoCode(String promocode) {
		this.promoCode = promocode;
	}
	
	public void setPromoDescription(String promoDescription) {
		this.promoDescription = promoDescription;
	}
	
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
}
