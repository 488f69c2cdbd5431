/*
 * Request arguments with no data of their own, identified only by the fixed code 1016, which
 * SearchResponse also returns.
 */
package com.jalnetec.app.atlasbook.core.request;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;

public class EmptyRequest implements RequestArgs {

	@Override
	public int getCode() {
		return 1016;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
