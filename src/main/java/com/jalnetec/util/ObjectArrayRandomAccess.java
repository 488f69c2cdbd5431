package com.jalnetec.util;

/**
 * A <code>IRandomAccess</code> implementation that wraps an object[].
 * 
 */
class ObjectArrayRandomAccess
	implements IRandomAccess
{
	int count;
	Object[] array;
	
	ObjectArrayRandomAccess(Object[] array, int count)
	{
		this.array = array;
		this.count = count;
	}

	/**
	 * Returns the <code>Object</code> at the specified index
	 */
	public Object objectAt(int index)
	{
		return array[index];
	}
	
	/**
	 * Sets the value of an object within this random access container
	 */
	public void setObjectAt(Object obj, int index)
	{
		array[index] = obj;
	}
	
	/**
	 * Returns the number of elements in this random access container
	 */
	public int size()
	{
		return count;
	}
}
