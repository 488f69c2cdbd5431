/*
 * Pairs the highlighted and non-highlighted character arrays for one lane mapping entry.
 */
package com.jalnetec.nb.navigation;

public class LaneItemValue {
		private char[]	highlighted;
		private char[]	nonHighlighted;

		public LaneItemValue(String highlighted, String nonHighlighted) {
			this.highlighted = highlighted.toCharArray();
			this.nonHighlighted = nonHighlighted.toCharArray();
		}

		/**
		 * Stores the given arrays themselves, and the getters return them as stored, so changes
		 * made by either side are shared.
		 */
		public LaneItemValue(char[] highlighted, char[] nonHighlighted) {
			this.highlighted = highlighted;
			this.nonHighlighted = nonHighlighted;
		}

		public char[] getHighlighted() {
			return highlighted;
		}

		public char[] getNonHighlighted() {
			return nonHighlighted;
		}

	}
