package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;

class SccpEnabledCondition implements Condition {
	/**
	 * Host whose activity is used to read the settings.
	 */
	final TaskHost context;
	/**
	 * Constructor.
	 * @param actvt - an instance of {@link TaskHost}
	 */
	SccpEnabledCondition(final TaskHost actvt) {
		context = actvt;
	}

	@Override
	public boolean isAllowed() {
		// Both conditions must hold: the SCCP feature must be on and the ECM initial flag must not
		// yet be marked. Once markEcmInitial has run, this returns false.
		return UiEngine.getInstance().getGjHelper().isFeatureEnabled("SCCP")
				&& !AppSettings.getInstance(context.getActivity()).isEcmInitial();
	}
}
