/*
 * Receives search events as an event code, a result value and the request concerned; EVENT_0 to
 * EVENT_6 are the event values declared for it.
 */
package com.jalnetec.app.atlasbook.core.searchdata;

public interface SearchListener {
    public static final int EVENT_0 = 0;

    public static final int EVENT_1 = 1;

    public static final int EVENT_2 = 2;

    public static final int EVENT_3 = 3;

    public static final int EVENT_4 = 4;

    public static final int EVENT_5 = 5;

    public static final int EVENT_6 = 6;

    public void onSearchEvent(int code, int result, SearchRequestBase base);
}
