/*
 * Each gap taken from the FibonacciSequence drives one gapped insertion-sort pass over the
 * sequence, reading and writing through get and set and ordering by the comparator.
 */
package com.jalnetec.util;

/**
 * Shell sort of a Sequence in place, with gaps walking down the Fibonacci numbers to 1.
 */
public class shellsort
{
	private shellsort()
	{
	}

	public static void sort(Sequence sequence, Comparator comparator)
	{
		int length = sequence.len();
		FibonacciSequence gaps = new FibonacciSequence(length);
		while (!gaps.isInitialTerm())
		{
			int gap = gaps.next();
			for (int i = gap; i < length; i++)
			{
				Object item = sequence.get(i);
				int j = i;
				// Because the test is strictly > 0, equal items never jump over each other within
				// a pass.
				while (j >= gap && comparator.compare(sequence.get(j - gap), item) > 0)
				{
					sequence.set(j, sequence.get(j - gap));
					j -= gap;
				}
				sequence.set(j, item);
			}
		}
	}
}
