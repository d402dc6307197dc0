package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;

import java.util.List;

/**
 * A FeatureProvider provides features for rendering on the sequence view.
 */
public interface FeatureProvider {
   /**
     Obtain the list of <CODE>FeatureInfo</CODE> information objects, corresponding to
     a set of features that will be rendered within a given interval.
     <P>
     @param fsm = <CODE>FeatureShowModelIF</CODE> information object that should be used
     to determine the feature renderer.
     @param mode = <CODE>FeatureStrandMode</CODE> information object that should be used
     to determine the feature intervals from a region object.
     @param min = starting base offset for the interval.
     @param max = ending base offset for the interval.
     @param bpPerPix = bases pr pixel
     @return A list of FeatureInfo
   */
    public List<FeatureInfo> getFeatures(FeatureShowModelIF fsm, FeatureStrandMode mode, int min, int max, double bpPerPix);
}
