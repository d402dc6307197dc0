package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.Component;
import java.awt.Color;

/**
 * An info provider that colours the line drawn for each sequence (e.g. in a compact view).
 */
public interface LineColorInfoProvider extends InfoProvider {

    /**
     * @return the colour of the line of the sequence
     */
    Color getLineColor(Sequence sequence);

    /**
     * @return the settings panel of the line colours, or null
     */
    Component getLineColorComponent();
}
