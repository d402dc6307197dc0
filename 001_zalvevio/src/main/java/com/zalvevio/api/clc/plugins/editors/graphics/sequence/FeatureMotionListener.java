package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.event.MouseEvent;

/**
 * Also listens to the mouse moving over the features drawn on a sequence. The feature is null
 * when the mouse is over no feature.
 */
public interface FeatureMotionListener extends FeatureListener {

    /**
     * Called as the mouse moves or drags over the sequence, whether or not it is over a feature.
     */
    void mouseMoved(Sequence sequence, FeatureInfo feature, MouseEvent e);

    void mouseDragged(Sequence sequence, FeatureInfo feature, MouseEvent e);
}
