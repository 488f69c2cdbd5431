/*
 * Request arguments with the fixed code 1010 that carry share parameters from the constructor and
 * an index set afterwards.
 */
package com.jalnetec.app.atlasbook.core.request;

import android.os.Parcel;

import com.jalnetec.ab.share.ShareParameters;
import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;

public class PlaceRequest implements RequestArgs {
	/**
	 * Stays 0 until setIndex is called; it is not checked against the parameters.
	 */
	private int index;
	private ShareParameters parameters;

	private static final int CODE = 1010;

	public PlaceRequest(ShareParameters parameters) {
		super();
		// Stored by reference with no null check.
		this.parameters = parameters;
	}

	@Override
	public int getCode() {
		// Same value, 1010, as ServerMessageResult.
		return CODE;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public ShareParameters getParameters() {
		return parameters;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
