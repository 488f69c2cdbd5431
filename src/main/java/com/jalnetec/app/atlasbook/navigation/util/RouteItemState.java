/*
 * Data holder for one route list item: an on/off mode byte, a position, a label, a selection flag
 * and detail fields.
 */
package com.jalnetec.app.atlasbook.navigation.util;

import com.jalnetec.app.util.FieldHolder;

public class RouteItemState {
    public static final byte MODE_OFF = 0x00;
    public static final byte MODE_ON = 0x01;
    public byte mode;
    public int index;
    public String label;
    public boolean selected;
    public FieldHolder detail;
}
