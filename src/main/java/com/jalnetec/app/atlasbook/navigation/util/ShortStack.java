/*
 * Stack of short values whose add behaviour depends on a mode fixed at construction. Peek and
 * remove work on the end of the list, and an empty stack reports NONE instead of throwing.
 */
package com.jalnetec.app.atlasbook.navigation.util;

import com.jalnetec.app.util.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stack of short ids; how an id that is already present gets added depends on the mode.
 */
public class ShortStack {
    /**
     * NONE is -1, so peekLast and removeLast cannot tell a stored -1 apart from an empty stack.
     */
    public static final short NONE = -1;
    public static final byte MODE_DEDUP = 0x00;
    public static final byte MODE_TRUNCATE = 0x01;
    public static final byte MODE_APPEND = 0x02;
    private byte mode = MODE_DEDUP;
    private ArrayList items;

    public ShortStack(byte mode) {
        this.items = new ArrayList();
        this.mode = mode;
    }

    private void addByMode(short item) {
        switch (mode) {
            case MODE_DEDUP:
                addUnique(item);
                break;
            case MODE_TRUNCATE:
                addTruncated(item);
                break;
            case MODE_APPEND:
                items.add(Short.valueOf(item));
                break;
            // An unknown mode only logs, and the item is not added.
            default:
                Logger.error(this, "Invaild mode:" + mode);
        }
    }

    /**
     * With [1, 2, 3], adding 2 gives [1, 3, 2].
     */
    private void addUnique(short item) {
        int index = indexOf(item);
        if (index == -1) {
            items.add(Short.valueOf(item));
        } else { // move the existing item to the top
            items.remove(index);
            items.add(Short.valueOf(item));
        }
    }

    /**
     * With [1, 2, 3], adding 2 removes 2 and 3 and re-adds 2, giving [1, 2]; MODE_APPEND would
     * give [1, 2, 3, 2].
     */
    private void addTruncated(short item) {
        int index = indexOf(item);
        if (index == -1) {
            items.add(Short.valueOf(item));
        } else { // drop the existing item and everything above it
            while (items.size() > index) {
                items.remove(index);
            }
            items.add(Short.valueOf(item));
        }
    }

    public short peekLast() {
        return items.isEmpty() ? NONE : (Short) items.get(items.size() - 1);
    }

    public void add(short item) {
        addByMode(item);
    }

    /**
     * @return index of item, -1 if not found
     */
    public int indexOf(short item) {
        // The short is boxed, and ArrayList.indexOf compares with equals, so equal values match;
        // the first occurrence is returned.
        return items.isEmpty() ? -1 : items.indexOf(Short.valueOf(item));
    }

    public short removeLast() {
        return items.isEmpty() ? NONE : ((Short) (items.remove(items.size() - 1))).shortValue();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

    @Override
    public String toString() {
        // Prints values from bottom to top, e.g. [1, 2].
        return Arrays.toString((Short[]) items.toArray(new Short[0]));
    }
}
