/*
 * Splits a sequence of phrase ids into runs, preferring the longest run whose '+'-joined form is a
 * key of the supplied table. segment copies the ids to an array, and collectSegments picks a run
 * with findLongestMatch, then recursively segments the ids left and right of it. The collected
 * ranges are sorted with EntryComparator before being joined.
 */
package sdk;

import com.jalnetec.util.HeapSort;

import java.util.Hashtable;
import java.util.Vector;

public class PhraseSegmenter {
	private Hashtable knownPhrases = null;
	private Range findLongestMatch(String[] ids, int begin, int length) {
		// Tries lengths from longest down and, for each, every start in the span, so the leftmost
		// longest known run wins; e.g. for a,b,c,d with only b+c known it returns Range(1,2), and
		// with nothing known it returns the single id at begin even though it is unknown.
		for (int l = length; l > 0; --l) {
			for (int b = begin; b < begin + length; ++b) {
				int e = b + l - 1;
				if (e < begin + length) {
					String phrase = joinPhrase(ids, b, l);
					if (knownPhrases.containsKey(phrase)) {
						return new Range(b, l);
					}
				}
			}
		}
		return new Range(begin, 1);
	}

	private void collectSegments(
		String[] ids,
		int begin,
		int length,
		Vector accumulator) {
		Range range = findLongestMatch(ids, begin, length);
		// Ranges are added match first, then left part, then right part, so the vector is not in
		// position order until it is sorted.
		accumulator.addElement(range);
		if (begin < range.begin) {
			collectSegments(ids, begin, range.begin - begin, accumulator);
		}
		int rangeEnd = range.begin + range.length - 1;
		int end = begin + length - 1;
		if (rangeEnd < end) {
			collectSegments(ids, rangeEnd + 1, end - rangeEnd, accumulator);
		}
	}

	private String joinPhrase(String[] ids, int begin, int length) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < length; ++i) {
			String id = ids[begin + i];
			buffer.append(id);
			if (i != length - 1) {
				buffer.append('+');
			}
		}
		return buffer.toString();
	}

	/**
	 * Splits the ids into the longest runs found in knownPhrases and
	 * returns them joined with '+'.
	 */
	public Vector segment(Vector ids, Hashtable knownPhrases) {
		// The table is kept in a field for the helpers, so one instance serves one segment call at
		// a time.
		this.knownPhrases = knownPhrases;
		String[] stringIds = new String[ids.size()];
		for (int i = 0; i < stringIds.length; ++i) {
			stringIds[i] = (String)ids.elementAt(i);
		}
		Vector accumulator = new Vector();
		collectSegments(stringIds, 0, stringIds.length, accumulator);
		HeapSort.sort(accumulator, new EntryComparator(this));
		Vector rv = new Vector();
		for (int i = 0; i < accumulator.size(); ++i) {
			Range range = (Range)accumulator.elementAt(i);
			String phrase = joinPhrase(stringIds, range.begin, range.length);
			rv.addElement(phrase);
		}
		return rv;
	}

	static class Range {
		public int begin;
		public int length;
		
		public Range(int begin, int length) {
			this.begin = begin;
			this.length = length;
		}
		
		@Override
		public String toString() {
			return "Range [begin="
				+ begin
				+ ", length="
				+ length
				+ "]";
		}
	}
}
