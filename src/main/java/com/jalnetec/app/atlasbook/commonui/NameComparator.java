package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.nb.data.Place;

import java.text.Collator;
import java.util.Comparator;

final class NameComparator
    implements Comparator
{
	private final Collator collator = Collator.getInstance();

    public int compareByName(Place place, Place place1)
    {
        return collator.compare(place.getName().trim(), place1.getName().trim());
    }

    public int compare(Object obj, Object obj1)
    {
        return compareByName((Place)obj, (Place)obj1);
    }

    NameComparator()
    {
    }

}
