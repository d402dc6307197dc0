package com.zalvevio.api.free.datatypes.bioinformatics.dotplot;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * A dot plot: the similarity scores of all pairs of positions of two objects (for example
 * two sequences), the horizontal one against the vertical one.
 */
public interface DotPlot extends ClcObject {

    /** The number of columns (positions of the horizontal object). */
    public int getWidth();

    /** The number of rows (positions of the vertical object). */
    public int getHeight();

    public byte getMinimumLimit();

    public byte getMaximumLimit();

    public Object getHorizontalObject();

    public Object getVerticalObject();

    public String getHorizontalName();

    public String getVerticalName();

    /**
     * The score of horizontal position x against vertical position y.
     */
    public byte getScore(int x, int y);

    /**
     * The scores of the area from ({@code startX}, {@code startY}) to ({@code endX}, {@code endY}),
     * sampled into {@code width} by {@code height} cells.
     */
    public byte[][] getScores(int width, int height, double startX, double endX, double startY, double endY);

    public String getTitle();

    public void setTitle(String title);

    /**
     * Listeners are told when the title or either of the two names changes.
     */
    public void addDotPlotListener(DotPlotListener listener);

}
