package com.jalnetec.app.atlasbook.startup;

class AlwaysAllowedCondition implements Condition
{
	public boolean isAllowed()
	{
		return true;
	}
}
