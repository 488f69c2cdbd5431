package com.jalnetec.app.atlasbook.startup;

/**
 * Always allows the task requesting this condition.
 */
class AlwaysAllowedCondition implements Condition {
	@Override
	public boolean isAllowed() {
		// This always allows the task.
		return true;
	}
}
