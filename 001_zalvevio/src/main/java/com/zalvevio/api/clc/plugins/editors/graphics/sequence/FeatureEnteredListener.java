/*
 * Turns the stream of feature mouse-move events into enter and exit callbacks by remembering the
 * last FeatureInfo seen and firing only when the underlying feature object changes; subclasses
 * override mouseEntered and mouseExited, and drag events are ignored.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.event.MouseEvent;

public abstract class FeatureEnteredListener
        extends FeatureMotionAdapter {

    public FeatureEnteredListener() {
        presentInfo = null;
    }

    @Override
    public void mouseMoved(Sequence sequence, FeatureInfo feature, MouseEvent e) {
        if(presentInfo == null && feature == null)
            return;
        // Features are compared by identity of FeatureInfo.feature, so a new FeatureInfo for the
        // same feature fires nothing and presentInfo keeps the older one; moving from A to B calls
        // mouseExited(A), then mouseEntered(B), and stores B, while moving off to null calls only
        // mouseExited(A).
        if(presentInfo == null || feature == null || presentInfo.feature != feature.feature) {
            if(presentInfo != null)
                mouseExited(sequence, presentInfo, e);
            if(feature != null)
                mouseEntered(sequence, feature, e);
            presentInfo = feature;
        }
    }

    @Override
    public void mouseDragged(Sequence sequence, FeatureInfo feature, MouseEvent e) {
    }

    protected void mouseEntered(Sequence sequence, FeatureInfo feature, MouseEvent e) {
    }

    protected void mouseExited(Sequence sequence, FeatureInfo feature, MouseEvent e) {
    }

    /**
     * Null while the pointer is over no feature.
     */
    private FeatureInfo presentInfo;
}
