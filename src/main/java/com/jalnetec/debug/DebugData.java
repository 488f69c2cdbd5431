package com.jalnetec.debug;

/**
 * Interface used to access the contents of a debug buffer.
 */
public interface DebugData 
{
	/**
	* Returns the current number of stored debug messages in the buffer.
	*/
	public int getDebugCount ();
	
	/**
	* Returns a stored instance of DebugMessage from the specified index in the
	* buffer.
	*  
	* @param index The index of the stored debug message in the buffer 
	* 
	* @return A stored instance of the DebugMessage from the specified index.
	*/
	public DebugMessage getDebug (int index) throws IndexOutOfBoundsException;
}
