package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.Color;
import java.io.Serializable;

/**
 * Whether the annotations of a type are shown, and in which colour. Saved with the
 * {@link FeatureShowModel}.
 */
class ShowInfo implements Serializable {
    /**
     * Fixed at 1, so saved models still load after compatible changes to this class.
     */
    private static final long serialVersionUID = 1L;

    boolean shouldShow;
    Color color;

    ShowInfo(boolean shouldShow, Color color) {
        this.shouldShow = shouldShow;
        this.color = color;
    }
}
