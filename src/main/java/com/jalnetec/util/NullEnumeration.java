package com.jalnetec.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A very boring never contain elements implementation for Enumeration.
 * 
 */
public class NullEnumeration implements Enumeration {

	/**
     * Always returns false.
     * @return false.
	 * @see java.util.Enumeration#hasMoreElements()
	 */
	@Override
	public boolean hasMoreElements() {
		// Nothing is ever stored, so every instance behaves the same way.
		return false;
	}

	/**
     * Only action taken is to throw an exception
     * @return nothing is ever returned.
     * @throws NoSuchElementException this implementation of Enumeration never has elements.
	 * @see java.util.Enumeration#nextElement()
	 */
	@Override
	public Object nextElement() {
		throw new NoSuchElementException();
	}
}
