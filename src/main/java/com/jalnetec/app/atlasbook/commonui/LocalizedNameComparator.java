package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.nb.data.Place;

import java.text.Collator;
import java.util.Comparator;

final class LocalizedNameComparator
    implements Comparator
{

    public int compareByLocalizedName(Place place, Place place1)
    {
        String s = LocWizardChooseListActivity.getPlaceName(place);
        String s1 = LocWizardChooseListActivity.getPlaceName(place1);
        return collator.compare(s.trim(), s1.trim());
    }

    public int compare(Object obj, Object obj1)
    {
        return compareByLocalizedName((Place)obj, (Place)obj1);
    }

    private final Collator collator = Collator.getInstance();

    LocalizedNameComparator()
    {
    }
}
