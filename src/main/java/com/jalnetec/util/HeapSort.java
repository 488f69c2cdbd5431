package com.jalnetec.util;

import java.util.Vector;

/**
 * Sort (in ascending order) using the heap sort algorithm. 
 * 
 */
public class HeapSort
{
	private IRandomAccess data;
	private int size;
	private Comparator comparator;
	
	/**
	 * The sort works in place on the given structure, and size shrinks as the sorted tail grows.
	 */
	private HeapSort(IRandomAccess randomAccessArray, Comparator theComparator) {
		data = randomAccessArray;
		comparator = theComparator;
		size = data.size();
	}
	
	/**
	 * Each pass moves the current maximum to the end of the unsorted part, which gives ascending
	 * order.
	 */
	private void sortElements() {
		buildHeap();
		
		while (size > 1)
		{
			--size;
			swap(0, size);
			siftDown(0);
		}
	}
	
	private void siftDown(int index) {
		// The heap is stored as an array: the children of node i are at 2i+1 and 2i+2.
		int child = (index << 1) + 1;
		while (child < size)
		{
			int max;
			// a result of 1 means the first object is greater
			if (child + 1 < size &&
			    comparator.compare(data.objectAt(child + 1), data.objectAt(child)) == 1)
			{
				max = child + 1;
			}
			else
			{
				max = child;
			}
			
			int comparison = comparator.compare(data.objectAt(index), data.objectAt(max));
			// Sifting stops once the parent is not smaller than its larger child.
			if (comparison == 0 || comparison == 1) {
				break;
			}
			
			swap(index, max);
			index = max;
			child = (index << 1) + 1;
		}
	}
	
	private void swap(int index1, int index2) {
		Object temp = data.objectAt(index1);
		data.setObjectAt(data.objectAt(index2), index1);
		data.setObjectAt(temp, index2);
	}
	
	private void buildHeap() {
		// The last index that has a child is size/2 - 1. Sifting from there down to the root
		// builds the heap.
		for (int i = (size / 2) - 1; i >= 0; --i) {
			siftDown(i);
		}
	}
	
	/**
	 * Sort a vector using the heap sort algorithm.
	 * @param toSort the vector to be sorted.
	 * @param comparator the comparator to use to determine order of items.
	 */
	public static void sort(Vector toSort, Comparator comparator) {
		HeapSort sorter = new HeapSort(new VectorRandomAccess(toSort), comparator);
		sorter.sortElements();
	}
	
	/**
	 * Sort an array of objects using the heap sort algorithm.
	 * @param toSort the array to be sorted.
	 * @param numberOfObjects the number of objects within the array to sort.  This should
	 * not include any trailing blanks.
	 * @param comparator the comparator to use to determine order of items.
	 */
	public static void sort(Object[] toSort, int numberOfObjects, Comparator comparator) {
		// Only the first numberOfObjects entries are sorted, and later entries are left alone.
		HeapSort sorter = new HeapSort(new ObjectArrayRandomAccess(toSort, numberOfObjects),
										comparator);
		sorter.sortElements();
	}
	
	/**
	 * Sort an array of objects using the heap sort algorithm.
	 * @param toSort the array to be sorted.  The entire array will be sorted.  If the array contains
	 * trailing blanks (null's), use the version of sort() that takes the total number of objects
	 * to sort instead.
	 * @param comparator the comparator to use to determine order of items.
	 */
	public static void sort(Object[] toSort, Comparator comparator) {
		sort(toSort, toSort.length, comparator);
	}
}
