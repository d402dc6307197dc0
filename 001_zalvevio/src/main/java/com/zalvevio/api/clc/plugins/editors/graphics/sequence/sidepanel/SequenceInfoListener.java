/*
 * Callbacks for color provider changes per band and sequence, overall color changes, graph
 * visibility and relayout, and the start and end of a change.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

public interface SequenceInfoListener {
    void fgColorProviderChanged(int band, int sequenceNumber);
    void bgColorProviderChanged(int band, int sequenceNumber);
    void lineColorProviderChanged(int band, int sequenceNumber);
    void colorsChanged();

    void showGraphChanged(int bandNumber, boolean show);
    void graphChanged(boolean relayout);

    void changeStarting();
    void changeEnding();
}
