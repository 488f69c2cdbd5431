/*
 * Orders places by the display name from getPlaceName, trimmed, using a default-locale Collator,
 * so accents and case are compared by that locale's rules rather than by raw char values. Because
 * it is a raw Comparator, any element that is not a Place throws ClassCastException at the cast.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.nb.data.Place;

import java.text.Collator;
import java.util.Comparator;

final class LocalizedNameComparator
    implements Comparator
{

    public int compareByLocalizedName(Place first, Place second)
    {
        String firstName = LocWizardChooseListActivity.getPlaceName(first);
        String secondName = LocWizardChooseListActivity.getPlaceName(second);
        return collator.compare(firstName.trim(), secondName.trim());
    }

    public int compare(Object first, Object second)
    {
        return compareByLocalizedName((Place)first, (Place)second);
    }

    private final Collator collator = Collator.getInstance();

    LocalizedNameComparator()
    {
    }
}
