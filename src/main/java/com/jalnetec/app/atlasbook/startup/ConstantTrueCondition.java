/*
 * Condition whose isAllowed compares two different string literals, so it always returns true.
 */
package com.jalnetec.app.atlasbook.startup;

class ConstantTrueCondition implements Condition
{

	ConstantTrueCondition()
	{
		super();
	}

	@Override
	public boolean isAllowed()
	{
		return !"11".equals("5");
	}
}
