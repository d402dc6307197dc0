/*
 * Sorts Feature objects by the min of their region's first position, ascending, as the difference
 * of the two starts.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Comparator;

final class FeatureStartComparatorTwo implements Comparator {
   @Override
   public int compare(Object o1, Object o2) {
      Feature feature1 = (Feature)o1;
      Feature feature2 = (Feature)o2;
      return feature1.getRegion().getFirstPos().getMin() - feature2.getRegion().getFirstPos().getMin();
   }
}
