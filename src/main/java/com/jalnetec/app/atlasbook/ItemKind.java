/*
 * Three int constants numbered 0, 1 and 2 in declaration order.
 */
package com.jalnetec.app.atlasbook;

public final class ItemKind {
    public static final int firstKind = 0;
    public static final int secondKind = 1;
    public static final int thirdKind = 2;
}
