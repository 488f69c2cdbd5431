/*
 * Condition that always allows, so isConditionMet on any task using it is always true.
 */
package com.jalnetec.app.atlasbook.startup;

class UnconditionalTrueCondition implements Condition {
	@Override
	public boolean isAllowed() {
		return true;
	}
}
