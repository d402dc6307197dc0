package com.zalvevio.api.free.datatypes.bioinformatics.dotplot;

/**
 * Computes the scores of a dot plot. Scores along a diagonal are computed from the previous
 * score on it ({@link #propagateScore}), which makes moving-window scores cheap.
 */
public interface DotPlotCalculator {

    public Object getHorizontalObject();

    public Object getVerticalObject();

    public String getHorizontalName();

    public String getVerticalName();

    /** The width of the plot. */
    public int getWidth();

    /** The height of the plot. */
    public int getHeight();

    /** The number of columns with a score. */
    public int getDataWidth();

    /** The number of rows with a score. */
    public int getDataHeight();

    public int getMinimumLimit();

    public int getMaximumLimit();

    /** The score at ({@code x}, {@code y}), computed from scratch. */
    public int getScore(int x, int y);

    /** The score at ({@code x}, {@code y}) from {@code score}, the score at ({@code x - 1}, {@code y - 1}). */
    public int propagateScore(int score, int x, int y);

}
