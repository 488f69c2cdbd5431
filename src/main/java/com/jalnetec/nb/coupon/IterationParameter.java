package com.jalnetec.nb.coupon;

/**
 * Parameters used for requesting operations capable of returning result sets
 * divided into iterated "pages". The parameter object will allow the user to
 * indicate which page is desired amongst other things.
 * 
 */
public class IterationParameter extends BaseCouponParameter {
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
	 * A zero-length state marks the iteration state as unknown, so NEXT or PREV behave like START.
	 */
	private static final byte[] EMPTY_STATE = {};
	byte iterationCommand;
	byte[] iterationState;
	int desiredResultCount;
	boolean enforceSlice;

	/**
	 * Instantiates new IterationParameter.
	 */
	public IterationParameter() {
		// A new parameter always begins at the first page and asks for 10 results.
		iterationCommand = ITERATION_START;
		iterationState = EMPTY_STATE;
		desiredResultCount = DEFAULT_RESULT_COUNT;
		// Only true is documented as supported, so true is the default.
		enforceSlice = true;
	}

	/**
	 * This method returns the number of results the user is interested in. This
	 * will be used by the iterator to limit the results to the size specified
	 * or less.
	 * 
	 * @return the desired result count
	 */
	public int getDesiredResultCount() {
		return desiredResultCount;
	}

	/**
	 * This method returns whether the results are required to be
	 * enforced to the slice size specified by the desired result count. If the
	 * returned value is true, then the results have to be limited to the
	 * desired result count specified or less otherwise not. Currently only true
	 * is supported.
	 * 
	 * @return true if the results need to be restricted to the desired result
	 *         count, false otherwise
	 */
	public boolean getEnforceSlice() {
		return enforceSlice;
	}

	/**
	 * This method returns the next iteration command of interest. This tells
	 * the implementation whether to return the result set related to starting
	 * the iteration, moving to the next iteration result or moving to the
	 * previous iteration result.
	 * 
	 * @return the iteration command of interest
	 */
	public byte getIterationCommand() {
		return iterationCommand;
	}

	/**
	 * Returns the byte[] associated with the iteration state of interest. If
	 * null or zero length array is returned, it indicates that the iteration
	 * state is unknown hence the request for next or prev will be treated as for
	 * starting iteration.
	 * 
	 * @return the byte[] data associated with the iteration state of interest
	 */
	public byte[] getIterationState() {
		// Returns the stored array itself, not a copy, so changes made by the caller alter this
		// parameter's state.
		return iterationState;
	}

	/**
	 * Sets the number of results the user is interested in. This will be used
	 * by the iterator to limit the results to the size specified or less.
	 * 
	 * @param count
	 *            the desired result count
	 */
	public void setDesiredResultCount(int count) {
		// The value is not range-checked; keeping it positive is the caller's job.
		desiredResultCount = count;
	}

	/**
	 * Sets whether the results are required to be enforced to the slice size
	 * specified by the desired result count. If the passed value is true, then
	 * the results have to be limited to the desired result count specified or
	 * less otherwise not. Currently only true is supported.
	 * 
	 * @param enforce
	 *            true if the results need to be restricted to the desired
	 *            result count, false otherwise
	 */
	public void setEnforceSlice(boolean enforce) {
		// False is accepted and stored even though only true is supported.
		enforceSlice = enforce;
	}

	/**
	 * Sets the iteration command of interest. This tells the implementation
	 * whether to return the information related to starting the iteration,
	 * moving to the next iteration result or moving to the previous iteration
	 * result. The iteration state is used to indicate unique data used for the
	 * iteration command. If there is no prior iteration data or it is not
	 * valid, then the command will be treated the same as ITERATION_START
	 * command.
	 * 
	 * @param command
	 *            the desired command for iteration
	 * 
	 * @see #setIterationState(byte[])
	 */
	public void setIterationCommand(byte command) {
		// Any byte is stored; values other than 1, 2 or 3 are not rejected here.
		iterationCommand = command;
	}

	/**
	 * Sets byte[] associated with the iteration state of interest. If null or
	 * zero length array is set, it indicates that the iteration state is
	 * unknown hence the request for next or prev will be treated as
	 * ITERATION_START.
	 * 
	 * @param state
	 *            the byte[] data associated with the iteration state of
	 *            interest
	 */
	public void setIterationState(byte[] state) {
		// Stores the caller's array without copying it. Pass the state returned by
		// getResultState() of the previous page to move forward.
		iterationState = state;
	}

}
