package com.jalnetec.app.atlasbook.startup;

/**
 * Extended base task.
 *
 */
public abstract class AtlasTaskBase extends ConditionalTask {
	/**
	 * An instance of {@link TaskHost}.
	 */
	private TaskHost context;

	/**
	 * Constructor.
	 * @param condition Condition to decide to execute task or not.
	 * @param ctx instance of {@link TaskHost}.
	 */
	AtlasTaskBase(final Condition condition, final TaskHost ctx) {
		// The condition is stored by ConditionalTask and checked through isConditionMet.
		super(condition);
		this.context = ctx;
	}
	
	/**
	 * Subclasses that need clean-up on failure override this; the default does nothing.
	 */
	@Override
	public void onError() { }
	
	/**
	 * Gets the instance of {@link TaskHost}.
	 * @return instance of {@link TaskHost}.
	 */
	protected final TaskHost getContext() {
		return this.context;
	}
}
