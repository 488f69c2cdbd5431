/*
 * Request arguments whose code is the globally stored mode, plus an int value.
 */
package com.jalnetec.app.atlasbook.core.request;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;

public class ModeRequest implements RequestArgs {
	private int value;

	public ModeRequest(int mode) {
		super();
		// the mode is kept globally and doubles as this request's code
		AppStateHolder.mode = mode;
	}

	@Override
	public int getCode() {
		// Read live from the shared field, so after new ModeRequest(5) and then new
		// ModeRequest(7), the first one's getCode returns 7.
		return AppStateHolder.mode;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
