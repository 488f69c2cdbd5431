/*
 * data is created along with the holder, so callers fill data.value and data.unit directly; both
 * start null.
 */
package com.jalnetec.app.util;

/**
 * A formatted figure for a label: its number and its unit, which the screens show side by side.
 */
public class FieldHolder {

    /** A number and its unit as text. */
    public static class Field {
        public String value;
        public String unit;
    }

    public Field data = new Field();
}
