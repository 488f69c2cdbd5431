package com.jalnetec.util;

/**
 * 
 * Sequence2 implementation that walks down the Fibonacci numbers.
 * 
 * <br> The constructor moves up to the first Fibonacci term that is not less
 * than the supplied limit. Each call to next() then returns the term before
 * the current one, down to 1.
 * <pre>
 *   FibonacciSequence fibonacci = new FibonacciSequence(2584);
 *   while(!fibonacci.isInitialTerm()){
 *      System.out.print(fibonacci.next() +", ");
 *   }
 * </pre>   
 * The above code generates output as follows
 * <br>   <code> 1597, 987, 610, 377, 233, 144, 89, 55, 34, 21, 13, 8, 5, 3,
 * 2, 1, </code>
 * <br>
 *  <br><b>Usage notes</b>
 * <br>
 * The call to next() after isInitialTerm() returns true is not suggested.
 *    
 */
class FibonacciSequence implements Sequence2
{
	private int prev;
	private int cur;
	
	/**
	 * constructs a FibonacciSequence object starting at the first Fibonacci
	 * term that is not less than the limit supplied.
	 * 
	 * 
	 * @param limit - the upper limit of the fibonacci sequence. 
	 */
	public FibonacciSequence(int limit)
	{
		prev = 1;
		cur = 1;
		while (cur < limit)
		{
			cur += prev;
			prev = cur - prev;
		}
	}

	// Steps back to the previous pair of terms
	private void advanceTerms()
	{
		prev = cur - prev;
		cur -= prev;
	}

	/**
	 * returns true if the current Fibonacci term is the initial term, else false.
	 */
	public boolean isInitialTerm()
	{
		return cur <= 1;
	}
	
	/** 
	 * gets the next number in the Fibonacci sequence
	 */
	public int next()
	{
		advanceTerms();
		return cur;
	}
}
