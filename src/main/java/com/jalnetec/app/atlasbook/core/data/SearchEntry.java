/*
 * A plain holder for one search history row, with public fields set at construction and read
 * directly.
 */
package com.jalnetec.app.atlasbook.core.data;

/**
 * One row of the search history: the text searched, the kind of search it was (its category)
 * and when it was last made.
 */
public class SearchEntry {
    /** A category below 0 stands for any category. */
    private static final int ANY_CATEGORY = -1;

    public int id;
    public int category;
    public String content;
    public long modtime;

    public SearchEntry(int id, int category, String content, long modtime) {
        this.id = id;
        this.category = category;
        this.content = content;
        this.modtime = modtime;
    }

    /** True when the entry matches a stored search of any category. */
    public boolean matchesAnyCategory() {
        // Any value at or below -1 counts: -1 and -5 match, 0 does not.
        return this.category <= ANY_CATEGORY;
    }
}
