package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

/**
 * An info provider whose values are plotted as a graph.
 */
public interface PlotInfoProvider extends GraphInfoProvider {

    /**
     * @return the value formatted for the user
     */
    String getFormattedValue(float value);
}
