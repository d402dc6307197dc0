package com.zalvevio.api.free.datatypes.bioinformatics.graphlet;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.awt.Color;
import java.util.Map;

@SuppressWarnings("PMD.TooManyMethods")
public interface Graphlet {

    /**
     * Set the region that this Graphlet relates to.
     *
     * @param reg The region.
     */
    public void setRegion(Region reg);

    /**
     * Get the region this object relates to.
     *
     * @return The region.
     */
    public Region getRegion();

    /** 
     * Call this function after Graphlet has passed from worker to 
     * display side.
     * 
     */
    public void initialize();

    /**
     * Get the resolution for this graphlet, indicating at what base pair: amino
     * acid proportions the graphlet makes sense to show.
     *
     * @return The resolution of this graphlet.
     */
    public GraphletResolution getResolution();

    /**
     * Get the global extent to use for the vertical axis of this graphlet.
     *
     * @return A pair of doubles, first is minimum second is maximum.
     */
    public DoubleDouble getMinMax();

    /**
     * Get the priority of this graphlet within a double column of graphlets.
     * For no priority, NaN can be returned.
     *
     * @return The priority.
     */
    public double getPriority();

    /**
     * Get the value of the Graphlet ath the position squarePos for viewInterval.
     *
     * @param viewInterval The view interval.
     * @param squarePos The squared position relative to the start position of
     * the view interval. Ranging from 0 if the position is right at the view
     * interval start, to the view interval length if the position is right at
     * the end of the view interval.
     * @return The value.
     */
    public double value(Interval viewInterval, double squarePos);

    /**
     * Get the annotations and values of the graphlet. Used for the tool tip and
     * export to table.
     *
     * @return The table row values.
     */
    public Map<String, Object> getTableRow();

    /**
     * Get the tool tip to be shown for this graphlet.
     *
     * @return The tooltip.
     */
    public String getToolTipText();

    /**
     * Get the color to use for line-type display of the graphlet. Null for
     * default color.
     *
     * @param hasMouseHighlight Whether the graphlet has the mouse hover.
     * @return The color.
     */
    public Color getLineColor(boolean hasMouseHighlight);

    /**
     * Get the color to use for (gradient) fill-type display of the graphlet.
     * Null for default color.
     *
     * @param hasMouseHighlight Whether the graphlet has the mouse hover.
     * @return The color.
     */
    public Color getFillColor(boolean hasMouseHighlight);
}
