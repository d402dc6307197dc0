/*
 * Picks which sequence features to draw for a view range at a given scale and returns them as
 * ranked, coloured FeatureInfo entries in alignment coordinates. getFeatures maps the alignment
 * range to sequence positions and splits it into power-of-two bins. It first keeps every visible
 * secondary-structure feature in range, then fills the bins in passes of shrinking resolution
 * until each bin reaches its quota. The list is then widened with overlapping features and
 * converted through toFeatureInfos and toAlignmentRegion, all relying on the shared indexer and
 * feature source.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.math.misc.NumericTools;
import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfoTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The field showModel prunes types and supplies colours, while the featureShowModel passed to
 * getFeatures decides visibility per feature.
 */
public final class StatsBuilder extends AbstractFeatureInfoSource {

  private static final String[] messages =
{
    "",
    "",
    "",
    "",
    "",
    ""
};
  /**
   * An unmodifiable set of the five structure types that getFeatures keeps without any bin quota.
   */
  private static final Set<String> BRANCH_FEATURE_TYPES = getBranchFeaturesTypes();
  private final FeatureShowModel showModel;
  private final BasicIndexer indexer;
  private final FeatureSource featureSource;

  /**
   * Reads features from the indexer's own sequence.
   */
  public StatsBuilder(final FeatureShowModel showModel,
      final BasicIndexer indexer) {
    this(showModel,
            indexer,
            indexer.getSequence());

  }
  
  

  public StatsBuilder(final FeatureShowModel showModel,
                      final BasicIndexer indexer,
                      final FeatureSource featureSource) {
    this.showModel = showModel;
    this.indexer = indexer;
    this.featureSource = featureSource;
  }

  @Override
  public List<FeatureInfo> getFeatures(final FeatureShowModelIF featureShowModel, final FeatureStrandMode mode, final int minPos, final int maxPos, final double scale) 
  {
    // When |scale| is below 1e-15, the method returns an empty list before any lookup.
    double rho = Math.abs(scale);
    int minimumSequencePos = rho<1e-15?-1:(rho==1e-15?0:1);
    if (minimumSequencePos < 0)
      return new ArrayList<>(0);
    minimumSequencePos = toSequencePosition(minPos);
    final int minimumSequencePosition = minimumSequencePos;
    final int maximumSequencePosition = toSequencePosition(maxPos);
    // Bin width n is the largest power of two not above 5/scale: scale 0.1 gives log2(50)≈5.64,
    // halfPower 5, n 32.
    final int halfPower = (int)Math.floor(Math.log(5.0/scale) / NumericTools.LOG2);
    final int n = (int)Math.round(Math.exp(halfPower * NumericTools.LOG2));
    // With minimum 100, maximum 300 and n 32, bins run from 3 to 9 and the query span x..y is
    // 96..320, aligned to bin edges.
    final int fromLimit = minimumSequencePosition/n;
    final int toLimit   = maximumSequencePosition/n;
    final int x = fromLimit*n;
    final int y = (toLimit+1)*n;    
    final Set<String> allTypes = featureSource.getFeatureTypes();
    final List<Feature>  selectedFeatures = new ArrayList<>();
    // Copies the static set so that retainAll leaves it untouched, keeping only structure types
    // this source actually has.
    final Set<String> sourceBranchTypes = new HashSet<>(BRANCH_FEATURE_TYPES);
    sourceBranchTypes.retainAll(allTypes); 
    for (final String type : sourceBranchTypes) 
    {
      //Select only features that are within the region
      final Iterator<Feature> featIt = featureSource.getFeatureIterator(type, x, y);
      while (featIt.hasNext()) 
      {
        final Feature feature  = featIt.next();
        if (!isVisible(feature, featureShowModel, mode))
          continue;
        final Region featRange = feature.getRegion();
        final int featMin = featRange.getFirstPos().getMin();
        final int featMax = featRange.getLastPos().getMax(); 
        // Features lying wholly before or after the range are dropped.
        if (featMax<minimumSequencePosition)
          continue;
        if (maximumSequencePosition<featMin)
          continue;
        // Skip features that only touch the range boundaries from outside
        if (featMax==minimumSequencePosition && featMin<minimumSequencePosition)
          continue;
        if (featMin==maximumSequencePosition && featMax>maximumSequencePosition)
          continue;
        selectedFeatures.add(feature);
      }
    }
    // A negative bin count would make the counts array invalid, so the values are printed to
    // standard error and nothing is returned.
    if(toLimit-fromLimit+1<0) {
      System.err.println(messages[4]+minPos+messages[1]+maxPos+messages[0]+scale + messages[5]+n+messages[3]+fromLimit+messages[2]+toLimit);
      return new ArrayList<>(0);
    }
    final Set<String> modifiedFeatureTypes = new HashSet<>(allTypes);
    for (final Iterator<String> i = modifiedFeatureTypes.iterator(); i.hasNext();)
    {
      final String type = i.next();
      if (!showModel.shouldShow(type)) {
        i.remove();
        continue;
      }
      // Types with more than 10000 features in the span are left out of sampling entirely.
      int targetCount = 1000*10;
      if (targetCount<featureSource.getFeatureCount(type, x, y)) 
        i.remove();
    }
    final int totalFeatures = featureSource.getFeatureCount(modifiedFeatureTypes, x, y);
    // Under 1000 features in total there is no quota, so every feature fits; otherwise each bin
    // takes at most 25.
    final int targetCount = totalFeatures<1000?Integer.MAX_VALUE:25;
    final int[] counts = new int[toLimit-fromLimit+1];
    // qf holds the resolution of the previous pass; each later pass accepts only features shorter
    // than it.
    int qf = Integer.MAX_VALUE;
    int rRho = n;
    // Add features from large to small, halving the resolution until every bin is full
    while (true) 
    {
      final List<Feature> featureUniverse = new ArrayList<>();
      final Iterator<Feature> featIt = featureSource.getFeatureIterator(modifiedFeatureTypes, x, y, rRho);
      while (featIt.hasNext()) 
      {
        final Feature feature  = featIt.next();
        if (!isVisible(feature, featureShowModel, mode))
          continue;
        final Region featRange = feature.getRegion();
        final int featMin = featRange.getFirstPos().getMin();
        final int featMax = featRange.getLastPos().getMax();
        if (featMax == minimumSequencePosition && featMin < minimumSequencePosition)
          continue;
        if (featMin == maximumSequencePosition && featMax > maximumSequencePosition)
          continue;
        // Only features smaller than those of the previous pass
        if (featMax-featMin >= qf)
          continue;
        featureUniverse.add(feature);
      }
      Collections.sort(featureUniverse, FeatureTools.SIZE_COMPARATOR);
      for (final Feature feature : featureUniverse) 
      {
        final Region featRange = feature.getRegion();
        final int featMin = featRange.getFirstPos().getMin();
        final int featMax = featRange.getLastPos().getMax();
        // A feature spanning 100..200 with n 32 covers bins 3..6, clipped to the range bins.
        int from = Math.max(fromLimit, featMin/n);
        int to   = Math.min(toLimit, featMax/n);
        for (int i=from; i<=to; i++) 
        {
          // One bin with room is enough: the feature is added once and all of its bins are
          // counted, so a bin can go past its quota.
          if (counts[i-fromLimit] < targetCount)
          {
            incrementCounts(counts, fromLimit, from, to);
            selectedFeatures.add(feature);
            break;
          }
        }
      }
      qf = rRho;
      // Check whether any bin still has room for more features
      boolean hasRoom = false;
      for (int i=fromLimit; i<=toLimit; i++) 
      {
        if (counts[i-fromLimit] < targetCount) 
        {
          hasRoom = true;
          break;
        }
      }
      // Resolution halves each pass, for example 32, 16, …, 1, 0, so the loop ends at the latest
      // after the pass at 0.
      if (!hasRoom || rRho == 0)
        break;
      rRho = (rRho/2);
    }
    // Adds features overlapping the selection that pass the same visibility test.
    FeatureTools.expandFeatureListToIncludeOverlaps(featureSource, selectedFeatures, createFilter(featureShowModel, mode), x, y);
    return toFeatureInfos(selectedFeatures);
  }

  /**
   * Indices from..to are absolute bin numbers and must lie within fromLimit..toLimit.
   */
  private void incrementCounts(final int[] counts, final int fromLimit, final int from, final int to) {
    for (int i=from; i<=to; i++) {
      counts[i-fromLimit]++;
    }
  }

  /**
   * Wraps isVisible so the overlap expansion applies the same type and strand test.
   */
  private Filter<Feature> createFilter(final FeatureShowModelIF featureShowModel, final FeatureStrandMode mode) {
    return new Filter<Feature>() {
      @Override
      public boolean doesInclude(final Feature feature) {
        return isVisible(feature, featureShowModel, mode);
      }
    };
  }

  /**
   * Features with no part inside the indexer's child span are dropped; the rest are coloured by
   * type and then ranked together.
   */
  private List<FeatureInfo> toFeatureInfos(final List<Feature> features) {
    final List<FeatureInfo> featureInfos = new ArrayList<>(features.size());
    for (final Feature feature : features) {
      final Region alignmentRegion = toAlignmentRegion(feature.getRegion());
      if (alignmentRegion == null) {
        continue;
      }
      featureInfos.add(new FeatureInfo(feature, alignmentRegion, showModel.getColor(feature.getType()), 0));
    }
    FeatureInfoTools.rankFeatures(featureInfos);
    return featureInfos;
  }
 
  /**
   * Type visibility is checked first, and strand is checked only for shown types.
   */
  final boolean isVisible(Feature feature, FeatureShowModelIF featureShowModel, FeatureStrandMode mode) {
    boolean state = featureShowModel.shouldShow(feature.getType());
    if (!state)
      return false;
    state = matchesStrand(feature.getRegion().getStrand(), mode);
    return state;
  }

  protected final int toSequencePosition(final int minPos) {
    return RegionTools.convertFromAlignmentCoordinates(minPos, indexer);
  }
  
  /**
   * Clips the region to the indexer's child start and end, removes external intervals, and returns
   * null when nothing remains.
   */
  protected final Region toAlignmentRegion(final Region region) {
    final Region clippedRegion = RegionTools.getRegionWithoutExternalIntervals(region.getIntersection(indexer.getChildStart(), indexer.getChildEnd()));
    if (clippedRegion == null) {
      return null;
    }
    final Region alignmentRegion = RegionTools.convertToAlignmentCoordinates(clippedRegion, indexer);
    return alignmentRegion;
  }

  private static Set<String> getBranchFeaturesTypes() {
      final Set<String>branchFeatures;
      branchFeatures = new HashSet<>(5);
      branchFeatures.add(FeatureTypes.STEM);
      branchFeatures.add(FeatureTypes.MULTILOOP);
      branchFeatures.add(FeatureTypes.HAIRPIN_LOOP);
      branchFeatures.add(FeatureTypes.INTERIOR_LOOP);
      branchFeatures.add(FeatureTypes.BULGE);
      return Collections.unmodifiableSet(branchFeatures);
  }
}
