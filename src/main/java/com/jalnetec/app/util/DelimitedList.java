/*
 * Splits a tab-separated string into fields on construction and joins them back with join, so join
 * on a list built from non-null text returns that text. The fields are kept in order in a Vector,
 * and add appends to the end.
 */
package com.jalnetec.app.util;

import java.util.Vector;

/**
 * A list of text fields kept in one string, separated by tabs, as the search history stores a
 * query (for example "Pizza\tBoston").
 */
public class DelimitedList {
    private static final char DELIMITER = '\t';

    private final Vector parts = new Vector();

    /** Splits the text given into its fields; null gives an empty list. */
    public DelimitedList(String text) {
        if (text == null) {
            return;
        }
        int start = 0;
        int index;
        while ((index = text.indexOf(DELIMITER, start)) >= 0) {
            this.parts.addElement(text.substring(start, index));
            start = index + 1;
        }
        // The text after the last tab always becomes a field, so "" gives one empty field and
        // "a\t" gives "a" and an empty field.
        this.parts.addElement(text.substring(start));
    }

    public void add(String part) {
        // A null part is stored as empty text; a part holding a tab comes back as two fields after
        // a join and a new split.
        this.parts.addElement(part == null ? "" : part);
    }

    /** The field at the index, or "" when the list has no such field. */
    public String get(int index) {
        return index >= 0 && index < this.parts.size() ? (String) this.parts.elementAt(index) : "";
    }

    public String getPart(int index) {
        return get(index);
    }

    public int length() {
        return this.parts.size();
    }

    public String join() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < this.parts.size(); i++) {
            if (i > 0) {
                buffer.append(DELIMITER);
            }
            buffer.append((String) this.parts.elementAt(i));
        }
        return buffer.toString();
    }
}
