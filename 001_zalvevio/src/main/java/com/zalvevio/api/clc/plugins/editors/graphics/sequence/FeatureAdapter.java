/*
 * Gives no-op bodies for feature popup, click and move events, each of which receives the
 * sequence, the FeatureInfo under the pointer and the raw mouse event, so subclasses override only
 * what they need.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.event.MouseEvent;

/**
 * Adapter class for the FeatureListener interface
 */

public class FeatureAdapter
        implements FeatureListener {

    public FeatureAdapter() {
    }

    @Override
    public void popup(Sequence sequence, FeatureInfo feature, MouseEvent e) {
    }

    @Override
    public void mouseClicked(Sequence sequence, FeatureInfo feature, MouseEvent e) {
    }

    public void mouseMoved(Sequence sequence, FeatureInfo feature, MouseEvent e) {
    }
}
