/*
 * Condition that lets its task run unconditionally: isAllowed returns true on every call.
 */
package com.jalnetec.app.atlasbook.startup;

class AlwaysTrueCondition6 implements Condition
{

	AlwaysTrueCondition6()
	{
		super();
	}

	@Override
	public boolean isAllowed()
	{
		return true;
	}
}
