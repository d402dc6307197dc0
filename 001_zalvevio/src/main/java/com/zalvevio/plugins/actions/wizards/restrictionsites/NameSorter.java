package com.zalvevio.plugins.actions.wizards.restrictionsites;

import java.util.Collections;
import java.util.List;

/**
 * Orders enzyme names longest first, so that a name is tried before the shorter names it contains.
 */
class NameSorter
{
    void sort(List<String> names)
    {
        // This sorts the given list in place, so the list must be modifiable.
        Collections.sort(names, new LengthComparator(this));
    }
}
