/*
 * Wraps an NBException as a result with the fixed code 1007.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.nb.NBException;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;

public class ErrorResult implements SearchRequestBase {
	private static final int CODE = 1007;
	private NBException exception;
	/**
	 * Separate from the wrapped exception; stays 0 unless setErrorCode is called after
	 * construction.
	 */
	private int errorCode;

	public ErrorResult(NBException exception) {
		super();
		this.exception = exception;
	}

	public NBException getException() {
		return exception;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public int getCode() {
		return CODE;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
