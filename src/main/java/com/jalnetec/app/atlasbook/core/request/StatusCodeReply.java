/*
 * Reply carrying one int status, 0 until set, under the fixed code 1013, the value
 * AdvancedPrefsRequest uses by default.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;

public class StatusCodeReply implements SearchRequestBase {
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int getCode() {
		return 1013;
	}
}
