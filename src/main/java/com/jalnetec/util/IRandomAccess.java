package com.jalnetec.util;

/**
 * A very simple interface that allows a sort algorithm to work efficiently
 * on structures which support random access.  
 * 
 */
public interface IRandomAccess {
	
	/**
	 * Get the number of objects in this structure.
	 * @return the number of objects.
	 */
	int size();
	
	/**
	 * Get the object at a particular index within the structure.
	 * @param i the index.
	 * @return the object.
	 */
	Object objectAt(int i);
	
	/**
	 * Set the object at a given index in the structure.
	 * @param o the object.
	 * @param i the index.
	 */
	void setObjectAt(Object o, int i);
	
}
