package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Wraps a {@link FeatureSource} and splits features that wrap around the end of
 * a circular sequence into two pieces, one at each end of the sequence.
 */
class CircularFeatureSource implements FeatureSource {
  private final FeatureSource source;
  private final Map<Feature, Pair<Feature, Feature>> splitFeatures = new HashMap<Feature, Pair<Feature, Feature>>();
  private final Map<Feature, Feature> startPieces = new HashMap<Feature, Feature>();
  private final Map<Feature, Feature> endPieces = new HashMap<Feature, Feature>();

  /**
   * Creates a new CircularFeatureSource wrapping {@code source}.
   * @param source Wrapped source.
   */
  public CircularFeatureSource(FeatureSource source) {
    this.source = source;

    int length = source.getLength();
    if(length > 0) {
      // Only features covering the last position can wrap past the end, so just that one-position
      // window is scanned; an empty sequence has no such features.
      for(Iterator<Feature> it = source.getFeatureIterator((String) null, length - 1, length); it.hasNext();) {
        Feature f = it.next();
        Region region = f.getRegion();
        Region linearized = RegionTools.getLinearized(region, length);
        // getLinearized returns the same region instance when nothing wraps, which is how
        // non-wrapping features are told apart here.
        if(linearized == region) {
          continue;
        }
        // Remove part outside sequence.
        Region r1 = linearized.getIntersection(0, length);
        Region r2 = linearized.getShifted(-length).getIntersection(0, length);
        Feature splitFeature1 = f.getFeatureWithRegion(r1);
        Feature splitFeature2 = f.getFeatureWithRegion(r2);
        startPieces.put(splitFeature1, f);
        endPieces.put(splitFeature2, f);
        splitFeatures.put(f, Pair.of(splitFeature1, splitFeature2));
      }
    }
  }

  /**
   * Returns the {@link Feature} in the source corresponding to {@code splitFeature},
   * or {@code splitFeature} itself if it is not a split piece.
   */
  public Feature getSourceFeature(Feature splitFeature) {
    Region region = splitFeature.getRegion();
    int start = region.getFirstPos().getMin();
    // A piece always touches either the start or the end of the sequence.
    if(0 < start) {
      if(region.getLastPos().getMax() != getLength()) {
        return splitFeature;
      }
    }
    // Pieces are looked up by the piece object itself, so lookup relies on Feature equality and
    // hashing; a feature not created in the constructor falls through and is returned unchanged.
    Feature piece = startPieces.get(splitFeature);
    if(piece != null) {
      return piece;
    }
    piece = endPieces.get(splitFeature);
    if(piece != null) {
      return piece;
    }
    return splitFeature;
  }

  /**
   * {@inheritDoc}
   */
  public int getLength() {
    return source.getLength();
  }

  /**
   * {@inheritDoc}
   */
  public int getFeatureCount() {
    // Each split feature is reported as two pieces, so one extra per split is added; the type- and
    // range-restricted counts below add nothing and may not match their iterators.
    return source.getFeatureCount() + startPieces.size();
  }

  /**
   * {@inheritDoc}
   */
  public Set<String> getFeatureTypes() {
    return source.getFeatureTypes();
  }

  /**
   * {@inheritDoc}
   */
  public Iterator<Feature> getFeatureIterator() {
    return getFeatureIterator(null, 0, source.getLength(), 0 /* ignore boundary distances */);
  }

  /**
   * {@inheritDoc}
   */
  public int getFeatureCount(String type) {
    return source.getFeatureCount(type);
  }

  /**
   * {@inheritDoc}
   */
  public Iterator<Feature> getFeatureIterator(String type) {
    Set<String> typeSinglton;
    {
      // A null type stays null rather than becoming a singleton set, and null is passed on to mean
      // all types.
      typeSinglton = type == null ? null : Collections.singleton(type);
    }
    return getFeatureIterator(typeSinglton, 0, source.getLength(), 0 /* ignore boundary distances */);
  }

  /**
   * {@inheritDoc}
   */
  public int getFeatureCount(String type, int start, int length) {
    return source.getFeatureCount(type, start, length);
  }

  /**
   * {@inheritDoc}
   */
  public Iterator<Feature> getFeatureIterator(String type, int start, int length) {
    Set<String> typeSinglton;
    {
      typeSinglton = type == null ? null : Collections.singleton(type);
    }
    return getFeatureIterator(typeSinglton, start, length, 0 /* ignore boundary distances */);
  }

  /**
   * {@inheritDoc}
   */
  public int getFeatureCount(Set<String> types, int start, int length) {
    return source.getFeatureCount(types, start, length);
  }

  /**
   * {@inheritDoc}
   */
  public Iterator<Feature> getFeatureIterator(Set<String> types, int start, int length) {
    return getFeatureIterator(types, start, length, 0 /* ignore boundary distances */);
  }

  /**
   * Returns an iterator over the features of all types in the given interval.
   */
  public Iterator<Feature> getFeatureIterator(int start, int length, int mustNotBeInside) {
    return getFeatureIterator(null, start, length, mustNotBeInside);
  }

  /**
   * {@inheritDoc}
   */
  public Iterator<Feature> getFeatureIterator(final Set<String> types, final int start, final int length, final int mustNotBeInside) {
    return new Iterator<Feature>() {
      private final Iterator<Feature> sourceIterator;
      private Feature nextSplit;
      private Feature next;

      {
        sourceIterator = source.getFeatureIterator(types, start, length, mustNotBeInside);
        // The first element is fetched eagerly so hasNext() only has to check for null; the source
        // iterator is therefore advanced as soon as this iterator is created.
        next = findNext();
      }

      public boolean hasNext() {
        return next != null;
      }

      public Feature next() {
        if(next != null) {
          final Feature result = next;
          next = findNext();
          return result;
        }
        throw new NoSuchElementException();
      }

      private Feature findNext() {
        Feature result = null;
        // A pending second piece from the previous call is returned before the source iterator
        // advances, so both pieces of one feature come out next to each other.
        if(nextSplit != null) {
          result = nextSplit;
          nextSplit = null;
          return result;
        }
        // Loops until a source feature yields something to return: a split feature whose two
        // pieces both fail the bound test is dropped entirely and the next source feature is
        // tried.
        for(; result == null && sourceIterator.hasNext();) {
          Feature original = sourceIterator.next();
          Pair<Feature, Feature> split = splitFeatures.get(original);
          if(split == null) {
            result = original;
          } else {
            Feature firstSplit = split.left();
            Feature secondSplit = split.right();
            // Each piece is tested on its own region against the requested interval, so a query
            // touching only one end of the sequence yields only the piece at that end.
            if(FeatureTools.hasInterestingBound(firstSplit.getRegion(), start, length, mustNotBeInside)) {
              result = firstSplit;
              // Keep the second piece for the following call.
              if(FeatureTools.hasInterestingBound(secondSplit.getRegion(), start, length, mustNotBeInside)) {
                nextSplit = secondSplit;
              }
            } else if(FeatureTools.hasInterestingBound(secondSplit.getRegion(), start, length, mustNotBeInside)) {
              result = secondSplit;
            }
          }
        }
        return result;
      }

      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }

  /**
   * {@inheritDoc}
   */
  public Iterator<Feature> getSortedIterator(String type) {
    return source.getSortedIterator(type);
  }

  /**
   * Returns {@code true} if this source has any split features, otherwise
   * {@code false} is returned.
   */
  public boolean hasSplitFeatures() {
    return !splitFeatures.isEmpty();
  }
}
