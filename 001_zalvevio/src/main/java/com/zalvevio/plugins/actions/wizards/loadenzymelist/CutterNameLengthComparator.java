package com.zalvevio.plugins.actions.wizards.loadenzymelist;

import java.util.Comparator;

/**
 * Helper class for {@link CutterNameSorter}; orders strings by descending length.
 *
 */
class CutterNameLengthComparator implements Comparator {

  final CutterNameSorter owner;

  CutterNameLengthComparator(CutterNameSorter owner) {
    this.owner = owner;
  }

  @Override
  public int compare(Object b, Object a) {
    // Swapped parameters give the longest first: lengths 5 and 4 yield 4 - 5 = -1. Lengths are
    // non-negative, so the subtraction cannot overflow.
    return ((String) a).length() - ((String) b).length();
  }
}
