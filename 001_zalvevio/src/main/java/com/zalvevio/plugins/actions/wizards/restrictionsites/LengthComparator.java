/*
 * Orders strings longest first: compare returns b's length minus a's, so for "abc" against "a" it
 * gives 1 - 3 = -2.
 */
package com.zalvevio.plugins.actions.wizards.restrictionsites;

import java.util.Comparator;

class LengthComparator implements Comparator
{
    final NameSorter nameSorter;

    LengthComparator(NameSorter _nameSorter)
    {
        nameSorter = _nameSorter;
    }

    public int compare(Object a, Object b)
    {
        String s0 = (String) a;
        String s1 = (String) b;
        return s1.length() - s0.length();
    }
}
