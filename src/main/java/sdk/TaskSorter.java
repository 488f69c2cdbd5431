/*
 * Sorts loaded cache entries in place by ascending access count, using HeapSort with this object
 * as the comparator.
 */
package sdk;

import com.jalnetec.util.Comparator;
import com.jalnetec.util.HeapSort;

import java.util.Vector;

class TaskSorter implements Comparator, ResultListener2
{
	///////////////////////////////////////////////////////////////////////////////////////////
	// Implementation of ResultListener2
	///////////////////////////////////////////////////////////////////////////////////////////
	
	public void onItemsLoaded(Vector entries)
	{
		HeapSort.sort( entries, this );
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Implementation of Comparator
	///////////////////////////////////////////////////////////////////////////////////////////
	
	public int compare( Object obj1, Object obj2 )
	{
		CacheEntry e1 = (CacheEntry)obj1;
		CacheEntry e2 = (CacheEntry)obj2;
		// Entries with equal access counts compare as 1, so their relative order depends on the
		// order in which the sort compares them.
		return e1.accessCount < e2.accessCount ? -1 : 1;
	}
	
}
