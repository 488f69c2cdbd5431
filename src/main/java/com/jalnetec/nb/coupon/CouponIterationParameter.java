package com.jalnetec.nb.coupon;

/**
 * Parameters used for requesting operations capable of returning result sets
 * divided into iterated "pages". The parameter object will allow the user to
 * indicate which page is desired amongst other things.
 * 
 */
public class CouponIterationParameter extends CouponParameter {
	/**
	 * By default, iteration will start at the first page for any given result
	 * set.
	 */
	public static final byte ITERATION_START = 1;

	/**
	 * This value may be assigned to <code>setIterationCommand</code> in order
	 * to get the next page of results based on the last iteration - described
	 * by the <code>state</code> argument in order for the server to understand
	 * what should be returned.
	 */
	public static final byte ITERATION_NEXT = 2;

	/**
	 * This value may be assigned to <code>setIterationCommand</code> in order
	 * to get the previous iteration of results based on the last iteration -
	 * described by the state value.
	 * 
	 * when an implementation supports this command - it should store the next
	 * state state for any results so as to be able to present the same results
	 * the user has seen - for efficiency. The behavior is undefined otherwise.
	 */
	public static final byte ITERATION_PREV = 3;

	/**
	 * The default number of results we desire to retrieve.
	 */
	public static final int DEFAULT_RESULT_COUNT = 10;

	/**
	 * This shared empty array is the default state for every instance; it holds no elements, so
	 * sharing it cannot leak data between requests.
	 */
	private static final byte[] NO_STATE = {};
	/**
	 * These fields hide the iteration fields of IterationParameter. The overrides below read and
	 * write only these, so the superclass fields stay at their defaults.
	 */
	byte pendingCommand;
	byte[] pendingState;
	int pendingResultCount;
	boolean pendingEnforceSlice;

	/**
	 * Instantiates new CouponIterationParameter.
	 */
	public CouponIterationParameter() {
		// Defaults match IterationParameter: start command, empty state, 10 results and slicing
		// enforced.
		pendingCommand = ITERATION_START;
		pendingState = NO_STATE;
		pendingResultCount = DEFAULT_RESULT_COUNT;
		pendingEnforceSlice = true;
	}

	// Javadoc inherited.
	@Override
	public int getDesiredResultCount() {
		return pendingResultCount;
	}

	// Javadoc inherited.
	@Override
	public boolean getEnforceSlice() {
		return pendingEnforceSlice;
	}

	// Javadoc inherited.
	@Override
	public byte getIterationCommand() {
		return pendingCommand;
	}

	// Javadoc inherited.
	@Override
	public byte[] getIterationState() {
		return pendingState;
	}

	// Javadoc inherited.
	@Override
	public void setDesiredResultCount(int count) {
		// The count is not validated; zero or a negative value is stored as given.
		pendingResultCount = count;
	}

	// Javadoc inherited.
	@Override
	public void setEnforceSlice(boolean enforce) {
		pendingEnforceSlice = enforce;
	}

	// Javadoc inherited.
	@Override
	public void setIterationCommand(byte command) {
		pendingCommand = command;
	}

	// Javadoc inherited.
	@Override
	public void setIterationState(byte[] state) {
		// Stored by reference without a copy; null is accepted and is treated like an empty state.
		pendingState = state;
	}

}
