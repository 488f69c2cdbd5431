/*
 * Filters arrays into new arrays that keep the surviving elements in their original order; each
 * method gathers the survivors in a list and turns it back into an array with List.toArray.
 */
package com.jalnetec.app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Array filters; each returns a new array of the type of the sample array given.
 */
public class ArrayUtils {

    public Object[] removeNulls(Object[] array, Object[] type) {
        List kept = new ArrayList();
        for (int i = 0; i < array.length; i++) {
            if (array[i] != null) {
                kept.add(array[i]);
            }
        }
        // toArray(type) fixes the runtime type of the result, so removeNulls({"a", null, "b"}, new
        // String[0]) gives a String[] holding "a" and "b".
        return kept.toArray(type);
    }

    public Object[] removeElement(Object[] array, Object element, Object[] type) {
        List kept = new ArrayList();
        for (int i = 0; i < array.length; i++) {
            // A null element drops the nulls; otherwise equals decides, so nulls in the array are
            // kept.
            if (element == null ? array[i] != null : !element.equals(array[i])) {
                kept.add(array[i]);
            }
        }
        return kept.toArray(type);
    }

    /** Trims each entry and drops those left empty. */
    public static String[] trimNonBlank(String[] array) {
        List kept = new ArrayList();
        for (int i = 0; i < array.length; i++) {
            // Null entries count as empty, so {" a ", null, "  "} gives {"a"}.
            String s = array[i] == null ? "" : array[i].trim();
            if (s.length() > 0) {
                kept.add(s);
            }
        }
        return (String[]) kept.toArray(new String[0]);
    }
}
