/*
 * Orders places by client modification time with the newest first. For example, times 200 and 100
 * give -1, so 200 sorts ahead; equal times give 0.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.nb.data.Place;

import java.util.Comparator;

final class ModTimeComparator
    implements Comparator
{
    ModTimeComparator()
    {
    }

    public int compareByModTime(Place first, Place second)
    {
        return first.getClientModTime() <= second.getClientModTime() ? (first.getClientModTime() >= second.getClientModTime() ? 0 : 1) : -1;
    }

    public int compare(Object first, Object second)
    {
        return compareByModTime((Place)first, (Place)second);
    }
}
