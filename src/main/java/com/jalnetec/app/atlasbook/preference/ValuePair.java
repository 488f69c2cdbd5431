/*
 * Pair of strings that toString joins with SEPARATOR, so "a" and "b" give "a#__#b". equals is true
 * only when both strings match those of another ValuePair.
 */
package com.jalnetec.app.atlasbook.preference;

public class ValuePair {
	public static final String	SEPARATOR	= "#__#";
	private String				first;
	private String				second;

	public ValuePair(String f, String s) {
		first = f;
		second = s;
	}

	public String getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ValuePair) {
			if (((ValuePair) obj).getFirst().equals(first)
					&& ((ValuePair) obj).getSecond().equals(second)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(first).append(SEPARATOR).append(second);
		return sb.toString();
	}
}
