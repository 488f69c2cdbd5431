/*
 * Holder with the fixed code 1012 for authentication information, which is set once in the
 * constructor and has no setter.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.ab.auth.AuthInformation;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;

public class AuthReply implements SearchRequestBase {
	private AuthInformation information;

	public AuthReply(AuthInformation information) {
		super();
		this.information = information;
	}

	public AuthInformation getInformation() {
		return information;
	}

	@Override
	public int getCode() {
		return 1012;
	}
}
