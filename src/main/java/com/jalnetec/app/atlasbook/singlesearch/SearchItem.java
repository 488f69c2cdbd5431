/*
 * Value object for one search suggestion: keyword, detail, kind, optional SearchFilter and
 * timestamp. Equality compares only keyword and detail, ignoring case. The display text prefers
 * the filter's "name" value and otherwise falls back to the keyword, with the detail added when
 * present.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.util.StringUtil;

public class SearchItem {
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    public static final int KIND_5 = 5;
    public static final int KIND_6 = 6;
    public static final int KIND_7 = 7;
    public static final int KIND_8 = 8;
    public static final int KIND_9 = 9;
    public static final int KIND_10 = 10;
    private String detail;
    private SearchFilter filter;
    private String keyword;
    private int kind;
    private long timestamp;

    /**
     * Keyword and detail start as empty strings, so equals and toString work even before they are
     * set.
     */
    public SearchItem() {
        super();
        this.keyword = "";
        this.detail = "";
    }

    public SearchFilter getFilter() {
        return this.filter;
    }

    public void setFilter(SearchFilter p) {
        this.filter = p;
    }

    public void setKeyword(String p) {
        this.keyword = p;
    }

    public void setKind(int p) {
        this.kind = p;
    }

    public void setTimestamp(long p) {
        this.timestamp = p;
    }

    public int getKind() {
        return this.kind;
    }

    public void setDetail(String p) {
        this.detail = p;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public String getDetail() {
        return this.detail;
    }

    @Override
    public boolean equals(Object p) {
        boolean result = false;
        if (p instanceof SearchItem) {
            SearchItem pp = (SearchItem) p;
            if (pp.getKeyword().equalsIgnoreCase(this.keyword) && pp.getDetail().equalsIgnoreCase(this.detail)) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public String toString() {
        // Example: with no filter name, keyword "cafe" and detail "Main St" give "cafe Main St";
        // with an empty detail the result is just "cafe".
        String name = null;
        if (this.filter != null) {
            name = this.filter.getValue("name");
        }

        if (StringUtil.stringEmpty(name)) {
            if (!StringUtil.stringEmpty(this.detail)) {
                name = this.keyword + " " + this.detail;
            } else {
                name = this.keyword;
            }
        }

        return name;
    }
}
