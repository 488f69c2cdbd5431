/*
 * Collects every direct child whose name starts with road- into a vector of DataRoad objects, then
 * heap-sorts them using a blank DataRoad as the comparator.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.nb.data.DataRoad;
import com.jalnetec.util.HeapSort;

import java.util.Enumeration;
import java.util.Vector;

import sdk.DataNode;

public class RoadList {
	public Vector roads;
	
	public RoadList(DataNode d){
		Enumeration en = d.getChildren();
		roads = new Vector();
		for (; en.hasMoreElements();) {
			DataNode sub = (DataNode)en.nextElement();
			if(sub.getName().startsWith("road-")){
				roads.addElement(new DataRoad(sub));
			}
		}
		HeapSort.sort(roads, new DataRoad());
	}
}
