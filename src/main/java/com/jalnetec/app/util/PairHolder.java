/*
 * Both parts start as new Field objects, so they are non-null until a caller replaces them.
 */
package com.jalnetec.app.util;

/**
 * A duration formatted for the screens: the hour part and the minute part, each a number and
 * its unit. A part that isn't shown is null.
 */
public class PairHolder {
    public FieldHolder.Field hourPart = new FieldHolder.Field();
    public FieldHolder.Field minutePart = new FieldHolder.Field();
}
