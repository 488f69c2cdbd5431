/*
 * Allows reauthorization when data usage has not been confirmed or the last used MDN differs from
 * the current phone number; a confirmed user on the same number gets false.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;

class ReauthCondition implements Condition {

	final TaskHost taskHost;

	ReauthCondition(final TaskHost taskHost) {
		this.taskHost = taskHost;
	}

	@Override
	public boolean isAllowed() {
		if (!AppSettings.getInstance(taskHost.getActivity()).isDataUsageConfirmed()) {
			return true;
		}
		if (!AppSettings.getInstance(taskHost.getActivity()).getMdnLastUsed().equals(
				UiEngine.initialize(taskHost.getActivity()).getE2Helper().getPhoneNumber(true))) {
			return true;
		}
		return false;
	}

}
