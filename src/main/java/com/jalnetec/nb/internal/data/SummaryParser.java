/*
 * Turns a proxmatch-summary node into an EventSummary: count, time and UTC offset go to the
 * constructor, and then the optional category, every event-content child (read by EventCodec) and
 * the optional search filter (read by SimpleSearchFilter) are added to it.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.EventSummary;

import java.util.Enumeration;

import sdk.DataNode;
import sdk.LittleEndianLongs;
import sdk.NodeUtils;
import sdk.ResponseValues;

public class SummaryParser {

	/*
		<proxmatch-summary count= time= utc-offset=>
			<category .../>
			<event-content .../> ...
			<search-filter .../>
		</proxmatch-summary>
	*/

	/**
	 * Category and search filter are optional; every event-content child is added in document
	 * order.
	 */
	public static EventSummary parseSummary(DataNode node) {
		// The count is cast from long to int, and utc-offset goes through Integer.parseInt, so
		// "-5" gives -5 but text that is not an integer throws NumberFormatException.
		EventSummary summary = new EventSummary(
				(int) LittleEndianLongs.readLong(node, "count"),
				LittleEndianLongs.readLong(node, "time"),
				Integer.parseInt(ResponseValues.getString(node, "utc-offset")));

		DataNode category = NodeUtils.getSingleChild(node, "category");
		if (category != null) {
			summary.setCategory(new Category(ResponseValues.getStringOrEmpty(category, "code"),
					ResponseValues.getStringOrEmpty(category, "name")));
		}

		// Contents are added in document order, so the summary keeps the server's order.
		Enumeration contents = node.getChildrenByName("event-content");
		while (contents.hasMoreElements()) {
			summary.addEventContent(EventCodec.parseEventContent((DataNode) contents.nextElement()));
		}

		DataNode filter = NodeUtils.getSingleChild(node, "search-filter");
		if (filter != null) {
			// The filter node is passed whole to SimpleSearchFilter, which reads its pairs and
			// result style.
			summary.setSearchFilter(new SimpleSearchFilter(filter));
		}
		return summary;
	}
}
