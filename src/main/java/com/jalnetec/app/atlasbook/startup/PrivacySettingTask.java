/*
 * When its condition holds, dispatches request 50032 through UiEngine with a two-element argument
 * array and a RequestResultListener for the reply. Otherwise it calls startTask on the host.
 * Cancelling dispatches 50034 with no arguments and no listener.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

/**
 * Checks the privacy setting.
 */
public class PrivacySettingTask extends AtlasTaskBase
{
	NBException		error;

	private Activity	activity;

	PrivacySettingTask(TaskHost context)
	{
		super(new AlwaysEnabledCheck(), context);
		activity = context.getActivity();
	}

	private void checkPrivacySetting()
	{
		Logger.debug(this, "[checkPrivacySetting]");
		// The first argument is the string "1" and the second is left null.
		String[] args = {new Integer(1).toString(), null};

		UiEngine r = UiEngine.initialize(activity);
		r.dispatch(50032, new Object[] { args }, new RequestResultListener(this));
	}

	@Override
	public void onStart()
	{
		if (isConditionMet())
		{
			checkPrivacySetting();
		}
		else
		{
			getContext().startTask(this);
		}
	}

	@Override
	public void onError()
	{
		Logger.debug(this, "[cancel]");
		UiEngine.getInstance().dispatch(50034, null, null);
	}
}
