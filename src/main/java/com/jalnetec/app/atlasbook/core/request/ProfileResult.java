/*
 * Result holder with the fixed code 1015 that keeps its profile information in its own field
 * rather than in the parent RequestBuilder slot.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.ab.profile.ProfileInformation;
import com.jalnetec.app.atlasbook.core.searchdata.RequestBuilder;

public class ProfileResult extends RequestBuilder {
	private static final int CODE = 1015;
	/**
	 * Holds whatever the constructor or setInformation last received, including null.
	 */
	private ProfileInformation information;

	public ProfileResult(ProfileInformation information) {
		super();
		this.information = information;
	}

	public ProfileInformation getInformation() {
		return information;
	}

	public void setInformation(ProfileInformation information) {
		this.information = information;
	}

	@Override
	public int getCode() {
		return CODE;
	}
}
