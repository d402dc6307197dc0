package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

/**
 * Tells which annotation types are shown.
 */
public interface FeatureShowModelIF {

    /**
     * @return true if annotations of the type are shown
     */
    boolean shouldShow(String type);
}
