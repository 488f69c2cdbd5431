/*
 * Carries an array of ShareInformation through the SearchRequestBase result path under code 1009;
 * getInformations returns the very array given to the constructor, null included.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.ab.share.ShareInformation;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;

/**
 * Holds the array as passed; callers that change it after construction change this reply too.
 */
public class ShareSendResult implements SearchRequestBase {

	private ShareInformation[] informations;
	private static final int CODE = 1009;
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;

	public ShareSendResult(ShareInformation[] informations) {
		super();
		this.informations = informations;
	}

	public ShareInformation[] getInformations() {
		return informations;
	}

	@Override
	public int getCode() {
		return CODE;
	}
}
