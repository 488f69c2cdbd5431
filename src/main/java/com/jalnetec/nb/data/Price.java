/*
 * Holds a place's price as a mutable value, currency and update time, each set and read through
 * plain accessors with no checks or locking.
 */
package com.jalnetec.nb.data;

/**
 * Implements price information of a place.
 */
public class Price {
	private double value;

	private String currency;

	private long updatedTime;

	public String getCurrency() {
		return currency;
	}

	public long getUpdatedTime() {
		return updatedTime;
	}

	public double getValue() {
		return value;
	}

	/**
	 * Any string, including null, is stored exactly as given.
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setUpdatedTime(long updatedTime) {
		this.updatedTime = updatedTime;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
