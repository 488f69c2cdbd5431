/*
 * Condition that allows its task exactly when the DeviceQuirks check it calls returns true.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.location.DeviceQuirks;

class CoreCondition implements Condition
{

	CoreCondition()
	{
		super();
	}

	@Override
	public boolean isAllowed()
	{
		return DeviceQuirks.isDroidX2Legacy();
	}
}
