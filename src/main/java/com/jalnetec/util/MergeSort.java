package com.jalnetec.util;

import java.util.Vector;

/**
 * Sort a Vector in ascending order using the merge sort algorithm.
 * The merge sort algorithm is:
 * <ol>
 * <li> merge sort left half of the array
 * <li> merge sort right half of the array
 * <li> merge the halves together such that the elements are in 
 *      ascending order
 * </ol>
 * 
 */
public class MergeSort {

	private IRandomAccess data;
	private Comparator   comparator;
	
	/**
	 * The sort runs in place on data, and every merge allocates a temporary array.
	 */
	private MergeSort(IRandomAccess data, Comparator comparator) {
		this.data = data;
		this.comparator = comparator;
	}
	
	private void sortRange(int beginRange, int endRange){
		if (beginRange < endRange)
		{
			// Ranges are inclusive, so the left half is begin..mid and the right half is
			// mid+1..end.
			int middlePoint = (beginRange + endRange) / 2;
			
			sortRange(beginRange, middlePoint);
			
			sortRange(middlePoint + 1, endRange);
			
			merge(beginRange, middlePoint, endRange);
		}
	}

	private void merge(int beginRange, int middlePoint, int endRange){
		
		int firstArrayIndex = 0;
		int secondArrayIndex   = middlePoint + 1;
		int mergedArrayIndex   = 0;
		
		Object[] mergedArray = new Object[endRange - beginRange + 1];	
		
		for (firstArrayIndex = beginRange; firstArrayIndex <= middlePoint && 
		        				   secondArrayIndex <= endRange; ) 
		{
			// a result of 1 means the first object is greater
			int comparison = comparator.compare(data.objectAt(firstArrayIndex), data.objectAt(secondArrayIndex));
			// Ties take from the left half, which keeps the sort stable. Only a result of exactly
			// 1 counts as greater.
			if (comparison != 1)
			{
				mergedArray[mergedArrayIndex] = data.objectAt(firstArrayIndex);
				mergedArrayIndex++;
				firstArrayIndex++;
			}
			else
			{
				mergedArray[mergedArrayIndex] = data.objectAt(secondArrayIndex);
				mergedArrayIndex++;
				secondArrayIndex++;
				
			}
		}

		// At most one of these two tail loops copies anything.
		for (; secondArrayIndex <= endRange; secondArrayIndex++) {
			mergedArray[mergedArrayIndex] = data.objectAt(secondArrayIndex);
			mergedArrayIndex++;
		}
		
		for (; firstArrayIndex <= middlePoint; firstArrayIndex++) {
			mergedArray[mergedArrayIndex] = data.objectAt(firstArrayIndex);
			mergedArrayIndex++;
		}
		
		for (int k = 0; k < (endRange - beginRange + 1); k++) {
			data.setObjectAt(mergedArray[k], beginRange + k);
		}
	}
	
	/**
	 * Use merge sort to sort a collection of items stored inside of a random access structure.
	 * @param toSort the structure to sort.
	 * @param comparator How to compare 2 elements within toSort.
	 */
	public static void sort(IRandomAccess toSort, Comparator comparator)
	{
		MergeSort sorter = new MergeSort(toSort, comparator);
		// Empty input gives the range 0..-1, so nothing is done.
		sorter.sortRange(0, toSort.size() - 1);
	}
	
	/**
	 * Use merge sort to sort a collection of items stored inside of a Vector.
	 * @param toSort the vector to sort.
	 * @param comparator How to compare 2 elements within toSort.
	 */
	public static void sort(Vector toSort, Comparator comparator)
	{
		MergeSort sorter = new MergeSort(new VectorRandomAccess(toSort), comparator);
		sorter.sortRange(0, toSort.size() - 1);
	}
	
	/**
	 * Use merge sort to sort a collection of items stored inside of an Object array.
	 * @param toSort the object array to sort.
	 * @param comparator How to compare 2 elements within toSort.
	 */
	public static void sort(Object[] toSort, Comparator comparator)
	{
		MergeSort sorter = new MergeSort(new ObjectArrayRandomAccess(toSort, toSort.length), comparator);
		sorter.sortRange(0, toSort.length - 1);
	}
}
