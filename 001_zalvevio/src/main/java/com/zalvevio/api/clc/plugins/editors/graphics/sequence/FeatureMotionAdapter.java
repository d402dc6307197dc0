/*
 * Adds no-op move and drag handlers on top of FeatureAdapter, so one object serves as both a
 * feature listener and a motion listener; FeatureEnteredListener builds its hover tracking on this
 * class.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.event.MouseEvent;

/**
 * Adapter class for the FeatureMotionListener interface
 */

public class FeatureMotionAdapter
        extends FeatureAdapter
        implements FeatureMotionListener {

    public FeatureMotionAdapter() {
    }

    @Override
    public void mouseMoved(Sequence sequence, FeatureInfo feature, MouseEvent me) {
    }

    @Override
    public void mouseDragged(Sequence sequence, FeatureInfo feature, MouseEvent me) {
    }
}
