/*
 * Condition that lets its task run in every case.
 */
package com.jalnetec.app.atlasbook.startup;

class AlwaysEnabledCondition implements Condition
{
	public boolean isAllowed()
	{
		return true;
	}
}
