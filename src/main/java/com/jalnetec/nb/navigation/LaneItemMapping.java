/*
 * Builds, once, a table from lookup key to LaneItemValue out of the font-mapping-row children of
 * the first node passed to getInstance, and answers lookups by LaneItemCondition key.
 */
package com.jalnetec.nb.navigation;

import java.util.Enumeration;
import java.util.Hashtable;

import sdk.DataNode;
import sdk.LongCodec;
import sdk.ResponseValues;

public class LaneItemMapping {

		private static LaneItemMapping	instance	= null;

		private Hashtable		mappings	= null;

		private LaneItemMapping(DataNode parent) {
			mappings = new Hashtable();
			Enumeration childrens = parent.getChildrenByName("font-mapping-row");
			DataNode child;
			long key;
			String unselectetChars;
			String selectedChars;
			LaneItemValue itemValue;
			while (childrens.hasMoreElements()) {
				child = (DataNode) childrens.nextElement();
				key = LongCodec.readLong(child, "key");
				unselectetChars = ResponseValues.getStringOrEmpty(child, "unselected-chars");
				selectedChars = ResponseValues.getStringOrEmpty(child, "selected-chars");
				itemValue = new LaneItemValue(selectedChars, unselectetChars);
				// A later row with the same key replaces an earlier one; the selected chars become
				// the highlighted array.
				mappings.put(new Long(key), itemValue);
			}
		}

		/**
		 * Later calls return the existing table and ignore their argument.
		 */
		public static LaneItemMapping getInstance(DataNode parent) {
			if (instance == null) {
				instance = new LaneItemMapping(parent);
			}

			return instance;
		}

		public LaneItemValue mapping(LaneItemCondition condition) {
			Long key = condition.getLookupKey();
			
			// Returns null when no row had this key.
			return (LaneItemValue) mappings.get(key);
		}
	}
