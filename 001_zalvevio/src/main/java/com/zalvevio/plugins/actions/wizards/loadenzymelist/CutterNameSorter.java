package com.zalvevio.plugins.actions.wizards.loadenzymelist;

import java.util.Collections;
import java.util.List;

/**
 * Orders cutter names longest first, so that a name is tried before the shorter names it contains.
 */
class CutterNameSorter {

  void sort(List<String> names) {
    // Sorts in place, so the list must be modifiable. Names of equal length keep their order.
    Collections.sort(names, new CutterNameLengthComparator(this));
  }
}
