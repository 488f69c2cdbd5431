/*
 * Holds the lane guidance read from one data node: the number of lanes, the lane position, two
 * pronunciation keys, and one LaneGuidanceItemImpl for each lane-guidance-item child, kept in
 * child order in a Vector.
 */
package com.jalnetec.nb.navigation;

import java.util.Enumeration;
import java.util.Vector;

import sdk.DataNode;
import sdk.LongCodec;
import sdk.ResponseValues;

public class LaneInformation {
		private int				numberOfLanes;
		private int				lanePosition;
		private Vector	elements		= new Vector();
		private String			prepPronunKey;
		private String			pronunKey;

		/**
		 * Items are built only when mapping is non-null. With a null mapping the Vector stays
		 * empty, so getLaneCount returns 0 even if number-of-lanes is positive. The casts narrow
		 * the long values read for number-of-lanes and lane-position to int.
		 */
		public LaneInformation(DataNode n, LaneItemMapping mapping, HovItemMapping hovMapping) {
			Enumeration children = n.getChildrenByName("lane-guidance-item");
			numberOfLanes = (int) LongCodec.readLong(n, "number-of-lanes");
			lanePosition = (int) LongCodec.readLong(n, "lane-position");
			prepPronunKey = ResponseValues.getString(n, "lgprep-pronun");
			pronunKey = ResponseValues.getString(n, "lg-pronun");
			if (mapping != null) {
				while (children.hasMoreElements()) {
					DataNode child = (DataNode) children.nextElement();
					elements.addElement(new LaneGuidanceItemImpl(child, mapping, hovMapping));

				}
			}
		}

		public void addElement(LaneGuidanceItem e) {
			elements.addElement(e);
		}

		public LaneGuidanceItem getElementAt(int index) {
			return (LaneGuidanceItem) elements.elementAt(index);
		}

		/**
		 * Counts the stored items, including any added through addElement, so it can differ from
		 * getNumberOfLanes, which is the value read from the node.
		 */
		public int getLaneCount() {
			return elements.size();
		}

		public int getLanePosition() {
			return lanePosition;
		}

		public int getNumberOfLanes() {
			return numberOfLanes;
		}

		public String getPrepPronunKey() {
			return prepPronunKey;
		}

		public String getPronunKey() {
			return pronunKey;
		}

		public String toString() {
			return elements.toString();
		}
	}
