package sdk;

/**
 * States are reported as int, though the constants are bytes from 1 to 6.
 */
public interface QueryListener {

	public static final byte STATE_1 = 1;
	public static final byte STATE_2 = 2;
	public static final byte STATE_3 = 3;
	public static final byte STATE_4 = 4;
	public static final byte STATE_5 = 5;
	public static final byte STATE_6 = 6;

	/**
	 * Respond to a change in request execution.
	 * 
	 * @param state
	 *            The state to which the request is changing.
	 */
	public void onStateChanged(int state);

	/**
	 * Respond to a completed request.
	 * 
	 * @param queryId
	 *            Internal request ID for this query.
	 */
	public void onQueryCompleted(int queryId);
}
