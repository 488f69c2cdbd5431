package com.jalnetec.app.atlasbook.core.service;

import android.os.Binder;

/**
 * Binder that gives local clients access to the NavService.
 */
public class NavServiceBinder extends Binder
{

	final NavService service;

	public NavServiceBinder(NavService svr)

	{
		service = svr;
	}

	/**
	 * Lets local clients that bind to NavService reach the instance directly.
	 */
	NavService getService()
	{
		return service;
	}
}
