/*
 * Request arguments holding names, values, a count and a time, with a code that defaults to 1018
 * until setCode is given something other than -1.
 */
package com.jalnetec.app.atlasbook.core.request;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;

public class PrivacySetting implements RequestArgs {
	private static final int DEFAULT_CODE = 1018;
	private int count;
	/**
	 * Package-private, so classes in this package can read or replace it without the getter.
	 */
	String[] names;
	private String[] values;
	private long time = 0;
	private int code = -1;

	public PrivacySetting(String[] names) {
		super();
		this.names = names;
	}

	@Override
	public int getCode() {
		// -1 means no code was set, so the default one is used
		return code == -1 ? DEFAULT_CODE : code;
	}

	/**
	 * E.g. setCode(2000) makes getCode return 2000, and setCode(-1) brings back 1018.
	 */
	public void setCode(int code) {
		this.code = code;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String[] getValues() {
		return values;
	}

	public String[] getNames() {
		return names;
	}

	public int getCount() {
		return count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
