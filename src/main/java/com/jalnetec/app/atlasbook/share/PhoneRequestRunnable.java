/*
 * Starts Facebook authorization from the callback's activity using the publish permission list. A
 * FacebookAuthListener that holds this runnable handles the outcome.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.PublishPermissions;
import com.jalnetec.app.util.facebook.FacebookConnector;

class PhoneRequestRunnable
	implements Runnable
{
	final FacebookUpdateCallback target;

	PhoneRequestRunnable(FacebookUpdateCallback target)
	{

		this.target = target;
	}

	@Override
	public void run()
	{
		FacebookConnector.getInstance("YOUR_FACEBOOK_APP_ID").authorize(target.activity,
				PublishPermissions.permissions,
				new FacebookAuthListener(this));
	}
}
