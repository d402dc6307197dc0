package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import java.awt.Component;

/**
 * An info provider that can be shown as a graph below the sequences.
 */
public interface GraphInfoProvider extends InfoProvider {

    /**
     * @return the settings panel of the graph, or null
     */
    Component getGraphComponent();

    /**
     * @return the label of the check box that shows the graph
     */
    String getGraphLabel();

    /**
     * @return true if the graph is shown when the editor opens with factory settings
     */
    boolean showGraphByDefault();

    /**
     * Tells the provider that its graph was shown or hidden.
     */
    void showGraphChanged(boolean visible);
}
