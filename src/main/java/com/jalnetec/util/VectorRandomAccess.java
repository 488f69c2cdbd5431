package com.jalnetec.util;

import java.util.Vector;

/**
 * An implementation of an IRandomAccess wrapper around a <code>Vector</code>
 * 
 */
class VectorRandomAccess
	implements IRandomAccess
{
	Vector vec;
	
	VectorRandomAccess(Vector vec)
	{
		this.vec = vec;
	}
	
	/**
	 * Returns the <code>Object</code> at the specified index
	 */
	public Object objectAt(int index)
	{
		return vec.elementAt(index);
	}
	
	/**
	 * Sets the value of an object within this random access container
	 */
	public void setObjectAt(Object obj, int index)
	{
		vec.setElementAt(obj, index);
	}
	
	/**
	 * Returns the number of elements in this random access container
	 */
	public int size()
	{
		return vec.size();
	}
}
