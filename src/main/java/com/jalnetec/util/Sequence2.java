package com.jalnetec.util;

/**
 * A sequence interface that iterates over the elements of a sequence of
 * integers 
 *
 */
interface Sequence2 
{
	public int next();
	public boolean isInitialTerm();
}
