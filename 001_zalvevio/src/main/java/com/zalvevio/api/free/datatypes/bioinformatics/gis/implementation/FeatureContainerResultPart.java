package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;

import java.util.Iterator;

/**
 * A result part backed by a {@link FeatureContainer}.
 */
public class FeatureContainerResultPart implements ResultPart<Iterator<Feature>> {

  private final int start;
  private final int end;
  private final boolean done;
  private final FeatureContainer container;

  public FeatureContainerResultPart(int start, int end, boolean done,
      FeatureContainer container) {
    super();
    this.start = start;
    this.end = end;
    this.done = done;
    this.container = container;
  }

  @Override
  public int getEnd() {
    return end;
  }

  @Override
  public Iterator<Feature> getResult() {
    // Asks the container again on each call, across every feature type it holds, limited to this
    // part's start–end range. Callers that need the features twice should keep the returned
    // iterator rather than call this again.
    return container.getIterator(container.getFeatureTypes(), start, end, 0);
  }

  @Override
  public int getStart() {
    return start;
  }

  @Override
  public boolean isComplete() {
    return done;
  }
  
  public FeatureContainer getContainer() {
    return container;
  }

}
