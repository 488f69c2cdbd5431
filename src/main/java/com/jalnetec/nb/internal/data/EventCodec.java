/*
 * Converts events between domain objects and data-node trees in both directions. An event element
 * holds one event-content child followed by any number of event-performance children, and the
 * content, performance, rating and formatted-text helpers handle each part. Performance details
 * are written and read as pair nodes through SearchCodec. For formatted text, the writer emits a
 * flat sequence of font, optional color and text nodes, and the reader replays that sequence as a
 * small state machine in which font and color nodes set state that the next text node consumes.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.nb.data.Event;
import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.EventPerformance;
import com.jalnetec.nb.data.FormattedText;
import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Rating;

import java.util.Enumeration;

import sdk.DataNode;
import sdk.DataNode2;
import sdk.LittleEndianLongs;
import sdk.NodeUtils;
import sdk.ResponseValues;

public class EventCodec {

	/*
		<event>
			<event-content .../>
			<event-performance .../>
		</event>
	*/

	public static Event parseEvent(DataNode e_node) {
		Event event = new Event(parseEventContent(NodeUtils.getSingleChild(e_node, "event-content")));

		// A null enumeration means there are no performances; otherwise each one is parsed and
		// appended in document order.
		Enumeration e = e_node.getChildrenByName("event-performance");

		if(e != null) {
		    while(e.hasMoreElements())  {
		        event.addEventPerformance(parsePerformance((DataNode)e.nextElement()));
			}
		}
		return event;
	}

	public static DataNode2 eventToElement(Event event) {
		DataNode2 e = new DataNode2("event");
		e.addChild(eventContentToElement(event));
		int s = event.getEventPerformancesCount();
		for (int i = 0; i < s; i++) {
			e.addChild(performanceToElement(event.getEventPerformance(i)));
		}
		return e;
	}

	static DataNode2 performanceToElement(EventPerformance performance) {
		DataNode2 p = new DataNode2("event-performance");
		LittleEndianLongs.writeLong(p, "start-time", performance.getStartTime());
		LittleEndianLongs.writeLong(p, "end-time", performance.getEndTime());
		ResponseValues.putString(p, "utc-offset", String.valueOf(performance.getUtcOffset()));
		DataNode2 node = null;
		// Each flag becomes an empty child created under p; parsePerformance only checks whether
		// that child exists.
		if(performance.isAllDay()) {
			node = new DataNode2("all-day", p);
		}
		if(performance.isIndeterminateTime()) {
			node = new DataNode2("indeterminate-time", p);
		}
		if(performance.isBragainPerformance()) {
			node = new DataNode2("bargain-price", p);
		}
		// Details follow the flag nodes as pair children carrying key and value only.
		int ps = performance.getPerformanceDetailsCount();
		for(int i = 0; i < ps; i++) {
			node = SearchCodec.pairToElement(performance.getPerformanceDetail(i));
			p.addChild(node);
		}
		return p;
	}

	static DataNode2 formattedTextToElement(FormattedTextBlock doc) {
		DataNode2 node = null;
		DataNode2 root = new DataNode2("formatted-text");
		int s = doc.getFormattedTextCount();
		for (int i = 0; i < s; i++) {
			FormattedText tb = doc.getFormattedText(i);
			if (tb.isNewLine()) {
				new DataNode2("new-line", root);
			}
			else {
				DataNode2 font = null;
				// Every text run writes a font node first, bold for style 1 and normal for
				// anything else. The font size is not written, so a re-parsed run gets the
				// reader's normal size.
				byte style = tb.getFontStyle();

				// font style 1 is bold
				if (style == 1) {
					font = new DataNode2("font", root);
					ResponseValues.putString(font, "name", "bold");
				} else {
					font = new DataNode2("font", root);
					ResponseValues.putString(font, "name", "normal");
				}

				// The color is a packed 0xRRGGBB int split into three channel attributes; for
				// example 0x336699 gives red 51, green 102 and blue 153. A value of 0 writes no
				// color node, which the reader treats like explicit black because its channels
				// default to 0.
				int colorval = tb.getColor();
				if (colorval != 0) {
					DataNode2 color = new DataNode2("color", root);
					int red = (colorval >> 16) & 0xff;
					int green = (colorval >> 8) & 0xff;
					int blue = colorval & 0xff;
					LittleEndianLongs.writeLong(color, "red", red);
					LittleEndianLongs.writeLong(color, "green", green);
					LittleEndianLongs.writeLong(color, "blue", blue);
				}
				DataNode2 text = new DataNode2("text", root);
				ResponseValues.putString(text, "data", tb.getText());
			}
		}
		return root;
	}

	// extract an event performance from a data element
	static EventPerformance parsePerformance(DataNode p_node) {
		EventPerformance p = new EventPerformance();
		p.setStartTime(LittleEndianLongs.readLong(p_node, "start-time"));
		p.setEndTime(LittleEndianLongs.readLong(p_node, "end-time"));
		// A utc-offset that is not a decimal integer makes Integer.parseInt throw
		// NumberFormatException, which propagates out of parseEvent.
		p.setUtcOffset(Integer.parseInt(ResponseValues.getString(p_node, "utc-offset")));
		// The three flags are true exactly when the matching empty child exists, mirroring
		// performanceToElement.
		p.setAllDay(NodeUtils.hasChild(p_node, "all-day"));
		p.setIndeterminateTime(NodeUtils.hasChild(p_node, "indeterminate-time"));
		p.setBragainPerformance(NodeUtils.hasChild(p_node, "bargain-price"));
		// Set performance details
		Enumeration e = p_node.getChildrenByName("pair");
		if(e != null) {
			while(e.hasMoreElements())  {
				DataNode n = (DataNode)e.nextElement();
				Pair pd = SearchCodec.parsePair(n);
				p.addPerformanceDetail(pd);
			}
		}
		return p;
	}

	static DataNode2 eventContentToElement(Event event) {
		DataNode2 ec = new DataNode2("event-content");
		ResponseValues.putString(ec, "name", event.getName());

		DataNode2 url = null;
		DataNode2 rating = null;

		// Url, rating, MPAA rating and formatted text are optional children, each written only
		// when present on the event; the name attribute is written unconditionally.
		if (event.getUrl() != null) {
			url = new DataNode2("url", ec);
			ResponseValues.putString(url, "value", event.getUrl());
		}
		if (event.hasRating()) {
			rating = new DataNode2("rating", ec);
			LittleEndianLongs.writeLong(rating, "star", event.getRatingStar());
			if(event.getMPAARating() != null) {
				ResponseValues.putString(rating, "mpaa", event.getMPAARating());
			}
		}
		if (event.getFormattedTextBlock() != null) {
			DataNode2 ftb = formattedTextToElement(event.getFormattedTextBlock());
			ec.addChild(ftb);
		}

		return ec;
	}

	// extract event info from a data element
	public static EventContent parseEventContent(DataNode ec) {
		EventContent ec1 = new EventContent();
		ec1.setName(ResponseValues.getStringOrEmpty(ec, "name"));
		DataNode ic;
		// Children are matched by name case-insensitively and in document order. Unknown names are
		// ignored, and a repeated name calls its setter again.
		Enumeration i = ec.getChildren();
		if(i != null) {
			while(i.hasMoreElements())  {
				ic = (DataNode)i.nextElement();
				String name = ic.getName();
				if(name.equalsIgnoreCase("url")) {
					ec1.setUrl(ResponseValues.getStringOrEmpty(ic, "value"));
				}
				else if(name.equalsIgnoreCase("rating")) {
					ec1.setRating(parseRating(ic));
				}
				else if(name.equalsIgnoreCase("formatted-text")) {
					ec1.setFormattedTextBlock(parseFormattedTextBlock(ic));
				}
				else if(name.equalsIgnoreCase("search-filter")) {
					ec1.setSearchFilter(new SimpleSearchFilter(ic));
				}
			}
		}
		return ec1;
	}

	// extract a rating from a data element
	static Rating parseRating(DataNode ra) {
		Rating r = new Rating();
		// The star value is read as a long and cast to int; mpaa is set only when the attribute
		// exists.
		r.setStar((int)LittleEndianLongs.readLong(ra, "star"));
		if(ra.hasAttribute("mpaa")) {
			r.setMpaaRating(ResponseValues.getString(ra, "mpaa"));
		}
		return r;
	}

	// extract formatted text block from a data element
	public static FormattedTextBlock parseFormattedTextBlock(DataNode fi) {
		FormattedTextBlock ftb = null;
		// A null node yields null rather than an empty block.
		if(fi != null) {
			ftb = new FormattedTextBlock();

			DataNode ic = null;
			Enumeration ie = fi.getChildren();
			if(ie != null) {
				String name = null;
				FormattedText ft = null;
				// style: 1 = bold, 2 = normal; size: 1 = small, 2 = normal
				byte fontstyle = 2;
				// Style and color reset after every text run, but size does not. One small font
				// node therefore keeps later runs small until another font node names a different
				// font.
				byte fontsize = 2;
				int red = 0, green = 0, blue = 0;
				while(ie.hasMoreElements()) {
					ic = (DataNode)ie.nextElement();
					name = ic.getName();
					if(name.equalsIgnoreCase("text")) {
						ft = new FormattedText();
						ft.setText(ResponseValues.getStringOrEmpty(ic, "data"));
						ft.setFontSize(fontsize);
						ft.setFontStyle(fontstyle);
						ft.setColor(red, green, blue);
						ftb.addFormattedText(ft);
						// Reset state values...
						fontstyle = 2;
						red = 0;
						green = 0;
						blue = 0;
					}
					// Note: Even if there is no text following this link, this code
					// will add the link.
					else if(name.equalsIgnoreCase("link")) {
						// A link uses its own text and href attributes and neither consumes nor
						// resets the pending font or color state.
						ft = new FormattedText();
						ft.setText(ResponseValues.getStringOrEmpty(ic, "text"));
						ft.setHref(ResponseValues.getStringOrEmpty(ic, "href"));
						ftb.addFormattedText(ft);
					}
					else if(name.equalsIgnoreCase("color")) {
						red = (int)LittleEndianLongs.readLong(ic, "red");
						green = (int)LittleEndianLongs.readLong(ic, "green");
						blue = (int)LittleEndianLongs.readLong(ic, "blue");
					}
					else if(name.equalsIgnoreCase("font")) {
						// Only the names bold and small are recognised. Bold sets style 1 and size
						// 2, small sets size 1 and style 2, and any other name restores both
						// defaults.
						String font = ResponseValues.getStringOrEmpty(ic, "name");
						if(font.equalsIgnoreCase("bold")) {
							fontstyle = 1;
						}
						else {
							fontstyle = 2;
						}
						if(font.equalsIgnoreCase("small")) {
							fontsize = 1;
						}
						else {
							fontsize = 2;
						}
					}
					else if(name.equalsIgnoreCase("newline") || name.equalsIgnoreCase("new-line")) {
						ft = new FormattedText();
						ft.setNewLine(true);
						ftb.addFormattedText(ft);
					}
				}
			}
		}
		return ftb;
	}
}
