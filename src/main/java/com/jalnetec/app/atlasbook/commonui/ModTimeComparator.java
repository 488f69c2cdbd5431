package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.nb.data.Place;

import java.util.Comparator;

final class ModTimeComparator
    implements Comparator
{
    ModTimeComparator()
    {
    }

    public int compareByModTime(Place place, Place place1)
    {
        return place.getClientModTime() <= place1.getClientModTime() ? (place.getClientModTime() >= place1.getClientModTime() ? 0 : 1) : -1;
    }

    public int compare(Object obj, Object obj1)
    {
        return compareByModTime((Place)obj, (Place)obj1);
    }
}
