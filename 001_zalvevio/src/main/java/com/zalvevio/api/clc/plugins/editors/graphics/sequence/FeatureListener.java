package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.event.MouseEvent;

/**
 * Listens to clicks on the features drawn on a sequence.
 */
public interface FeatureListener {

    /**
     * A popup menu was asked for on the feature.
     */
    void popup(Sequence sequence, FeatureInfo feature, MouseEvent e);

    /**
     * The feature drawn on the sequence was clicked.
     */
    void mouseClicked(Sequence sequence, FeatureInfo feature, MouseEvent e);
}
