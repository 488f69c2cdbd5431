/*
 * Request arguments carrying message ids, an index, a time value and an overridable code, all
 * plain state set through setters with no checks.
 */
package com.jalnetec.app.atlasbook.core.request;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;

public class AdvancedPrefsRequest implements RequestArgs {
	private String[] values;
	private int index;
	private long time = 0;
	private int code = -1;

	@Override
	public int getCode() {
		// -1 means no code was set, so the default one is used
		return code == -1 ? 1013 : code;
	}

	/**
	 * Any value other than -1 is returned by getCode as is; e.g. setCode(1020) makes it return
	 * 1020, while setCode(-1) brings back 1013.
	 */
	public void setCode(int code) {
		this.code = code;
	}

	public long getTime() {
		return time;
	}

	public void setTimestamp(long time) {
		this.time = time;
	}

	public void setMessageIds(String[] values) {
		this.values = values;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String[] getMessageIds() {
		return values;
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
