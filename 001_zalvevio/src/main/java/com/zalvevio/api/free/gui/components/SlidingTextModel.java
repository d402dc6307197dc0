package com.zalvevio.api.free.gui.components;

import javax.swing.event.ChangeListener;

/**
 * Model for text segments separated by sliders, so the user can slide the boundaries between them.
 * 
 * 
 */
public interface SlidingTextModel {

    /**
     * Number of sliders
     */
    public abstract int getSliderCount();

    /**
     * The text for the segment with given index
     */
    public abstract String getString(int sliderIndex);

    /**
     * The current knob position for the given knob
     */
    public abstract int getCurSliderPosition(int sliderIndex);

    /**
     * The minimum knob position for the given knob
     */
    public abstract int getMinSliderPosition(int sliderIndex);

    /**
     * Set the current knob position for the given knob
     */
    public abstract void setCurSliderPosition(int sliderIndex, int position);

    /**
     * The maximum knob position for the given knob
     */
    public abstract int getMaxSliderPosition(int sliderIndex);

    /**
     * Set the bounds of the given knob
     */
    public abstract void setSliderBounds(int sliderIndex, int minPosition, int maxPosition, int curSliderPosition);

    /**
     * Add a change listener to the model, being notified when a knob moves
     */
    public abstract void addChangeListener(ChangeListener changeListener);

    /**
     * Remove a change listener from the model
     */
    public abstract void removeChangeListener(ChangeListener changeListener);
}
