/*
 * Gives every SequenceInfoListener callback an empty body, so a subclass overrides only the events
 * it needs and the rest are ignored. The class is abstract, so it is used only through such
 * subclasses.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

public abstract class SequenceInfoAdapter implements SequenceInfoListener {
    @Override
    public void fgColorProviderChanged(int index, int sequenceNumber) { }
    @Override
    public void bgColorProviderChanged(int index, int sequenceNumber) { }
    @Override
    public void lineColorProviderChanged(int index, int sequenceNumber) { }
    @Override
    public void colorsChanged() { }
    @Override
    public void showGraphChanged(int bandNumber, boolean show) { }
    @Override
    public void graphChanged(boolean relayout) { }
    @Override
    public void changeStarting() { }
    @Override
    public void changeEnding() { }
}
