/*
 * Condition that lets its task run every time: isAllowed always returns true.
 */
package com.jalnetec.app.atlasbook.startup;

class PassCondition implements Condition
{

	PassCondition()
	{
		super();
	}

	@Override
	public boolean isAllowed()
	{
		return true;
	}
}
