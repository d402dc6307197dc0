/*
 * Lays out the features of a FeatureSource through SequenceFeatureLayout over a
 * CircularFeatureSource adapter. Where the adapter reports split features, it maps each returned
 * FeatureInfo back to the adapter's source feature.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;

import java.util.List;

/** A FeatureProvider that provides a FeatureSource
 */
public class FeatureSourceProvider implements FeatureProvider {
  /**
   * Sits between the source and the layout. The features that the layout returns come from here,
   * so the same adapter is asked to map them back.
   */
  private final CircularFeatureSource adapter;
  private final SequenceFeatureLayout featureProvider;
  
  public FeatureSourceProvider(FeatureShowModel model, BasicIndexer indexer, FeatureSource source) {
      adapter = new CircularFeatureSource(source);
      // The adapter must exist before the layout is built, because the layout is constructed over
      // it.
      this.featureProvider = new SequenceFeatureLayout(model, indexer, adapter);
  }
  
  @Override
  public List<FeatureInfo> getFeatures(FeatureShowModelIF fsm, FeatureStrandMode mode, int min, int max, double bpPerPix) {
      List<FeatureInfo> l = featureProvider.getFeatures(fsm, mode, min, max, bpPerPix);
      // Mapping back is skipped entirely when the adapter reports no split features.
      if (adapter.hasSplitFeatures()) {
          for(int i = 0, s = l.size(); i < s; i++) {
              FeatureInfo fi = l.get(i);
              Feature f = adapter.getSourceFeature(fi.feature);
              // The FeatureInfo objects in the returned list are changed in place, so callers see
              // source features instead of adapter features.
              if(f != fi.feature) {
                  fi.feature = f;
              }
          }        
      }
      return l;
  }
}
