package com.jalnetec.debug;

/**
 * A custom debug output processor, attached with Debug.setDebugProcessor().
 */
public interface IDebugProcessor
{
	/**
	 * Sees every message that passes Debug's filters.
	 * 
	 * @return true to have the message written to the sink as well
	 */
	public boolean onDebug(DebugMessage message);

	/**
	 * Receives the debug state when Debug.updateDebugState() is called.
	 */
	public void onStateChange(DebugState state);
}
