/*
 * A Condition that allows its task only while AppSettings, looked up through the host's activity,
 * holds no GUID.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppSettings;

class OnboardingNeededCheck implements Condition {
	final TaskHost owner;
	
	OnboardingNeededCheck(TaskHost owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean isAllowed() {
		if (!AppSettings.getInstance(owner.getActivity()).hasGuid()) {
			return true;
		}
		return false;
	}
}
