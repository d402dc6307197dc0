package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import java.awt.Component;

/**
 * An info provider that can colour the residues: their foreground (letters) and background.
 */
public interface ColorInfoProvider extends InfoProvider {

    /**
     * @return the settings panel of the foreground colours, or null
     */
    Component getFgColorComponent();

    /**
     * @return the settings panel of the background colours, or null
     */
    Component getBgColorComponent();
}
