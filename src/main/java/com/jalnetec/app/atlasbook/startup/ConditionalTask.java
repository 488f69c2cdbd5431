package com.jalnetec.app.atlasbook.startup;

/**
 * Base task that depends on a {@link Condition}.
 */
abstract class ConditionalTask implements TaskCallback {
	/**
	 * Condition the task depends on.
	 */
	private Condition condition;

	/**
	 * Constructor.
	 * @param cond A condition to depend on.
	 */
	ConditionalTask(final Condition cond) {
		condition = cond;
	}

	@Override
	public void onComplete() { }

	/**
	 * See if condition met or not.
	 * @return True is condition met.
	 */
	protected final boolean isConditionMet() {
		// The condition is evaluated on every call, not cached.
		return condition.isAllowed();
	}
}
