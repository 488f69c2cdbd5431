/*
 * Orders places by their raw getName value with surrounding whitespace trimmed, using a
 * default-locale Collator. Elements that are not Place objects fail the cast.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.nb.data.Place;

import java.text.Collator;
import java.util.Comparator;

final class NameComparator
    implements Comparator
{
	private final Collator collator = Collator.getInstance();

    public int compareByName(Place first, Place second)
    {
        return collator.compare(first.getName().trim(), second.getName().trim());
    }

    public int compare(Object first, Object second)
    {
        return compareByName((Place)first, (Place)second);
    }

    NameComparator()
    {
    }

}
