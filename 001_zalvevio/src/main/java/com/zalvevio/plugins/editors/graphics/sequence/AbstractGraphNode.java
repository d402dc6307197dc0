package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.math.misc.Aggregate;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractPlotInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderConstants.GraphHeight;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderConstants.ShowMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.PlotInfoProvider;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Map;

/**
 * Draws the values of a plot information provider along a sequence or alignment, as a line plot,
 * a bar plot or colors, as the provider's settings say. Subclasses give the values.
 */
public abstract class AbstractGraphNode extends SequentialChildNode {

    protected final SequenceTypeEditor sequenceTypeEditor;
    private final PlotInfoProvider graphInfo;

    protected AbstractGraphNode(SequenceTypeEditor sequenceTypeEditor, PositionProvider letterPositionProvider,
            PositionProvider linePositionProvider, PlotInfoProvider graphInfo) {
        // The height is taken from the provider's settings once, when the node is made.
        super(letterPositionProvider, linePositionProvider, 0.0, heightOf(graphInfo));
        this.sequenceTypeEditor = sequenceTypeEditor;
        this.graphInfo = graphInfo;
    }

    private static double heightOf(PlotInfoProvider graphInfo) {
        // Providers of other types, or with no height set, get the small height.
        if (graphInfo instanceof AbstractPlotInfoProvider && ((AbstractPlotInfoProvider) graphInfo).getGraphHeight() != null) {
            return ((AbstractPlotInfoProvider) graphInfo).getGraphHeight().getHeight();
        }
        return GraphHeight.SMALL.getHeight();
    }

    private ShowMode getShowMode() {
        if (graphInfo instanceof AbstractPlotInfoProvider && ((AbstractPlotInfoProvider) graphInfo).getShowMode() != null) {
            return ((AbstractPlotInfoProvider) graphInfo).getShowMode();
        }
        return ShowMode.MODE_LINE_PLOT;
    }

    private Color getLineColor() {
        if (graphInfo instanceof AbstractPlotInfoProvider) {
            return ((AbstractPlotInfoProvider) graphInfo).getGraphColor();
        }
        return Color.BLACK;
    }

    /** @return the color of the values of the positions from, from + size */
    protected abstract Color getGraphColor(int from, int size);

    /** @return the value of the positions from, from + size, NaN where there is none */
    protected abstract float getValue(int from, int size);

    /** @return the value of the positions from, from + size, never NaN */
    protected abstract float getValueNoNan(int from, int size);

    /** Puts the aggregates (minimum, maximum, average) of the positions from (inclusive) to to (exclusive) in the map. */
    protected abstract void getAggregateValues(int from, int to, Map<Aggregate, Float> map);

    /** @return the number of positions */
    protected abstract int getLength();

    /** @return the value drawn at the bottom of the graph */
    protected abstract float getMinimumLimit();

    /** @return the value drawn at the top of the graph */
    protected abstract float getMaximumLimit();

    /**
     * The height of a value within the graph, as a fraction of the graph height from 0 (the
     * minimum limit or below) to 1 (the maximum limit or above).
     */
    static double fraction(float value, float minimum, float maximum) {
        // This also catches equal limits, which would divide by zero, and NaN limits; the value is
        // then drawn at mid height. For example, limits 0 and 10 put 2.5 at 0.25 and 12 at 1.
        if (!(maximum > minimum)) {
            return 0.5;
        }
        double f = (value - minimum) / (double) (maximum - minimum);
        return Math.max(0.0, Math.min(1.0, f));
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean isAntialiasing, DrawingLayer parent, int start, int end,
            double offsetX) {
        int length = getLength();
        if (length <= 0) {
            return DrawingResult.NORMAL;
        }
        // Clamps the visible range to the positions that exist. If nothing of it lies in the
        // sequence, nothing is drawn.
        int first = Math.max(0, start);
        int last = Math.min(length - 1, end);
        if (last < first) {
            return DrawingResult.NORMAL;
        }
        double height = getMaxY() - getMinY();
        double width = currentPositionProvider.getPositionWidth(scaleX);
        // When positions are narrower than a pixel, each step covers the positions of one pixel.
        int step = width >= 1.0 ? 1 : (int) Math.ceil(1.0 / width);
        float minimum = getMinimumLimit();
        float maximum = getMaximumLimit();
        ShowMode mode = getShowMode();
        GeneralPath line = new GeneralPath();
        boolean lineStarted = false;
        for (int position = first; position <= last; position += step) {
            // The last step may be shorter. For example, a length of 10 with a step of 4 leaves a
            // size of 2 at position 8.
            int size = Math.min(step, length - position);
            double x = currentPositionProvider.getCoordinate(position, scaleX) - offsetX;
            // Every step is drawn at least one pixel wide, so narrow positions still show.
            double w = Math.max(width * size, 1.0);
            float value = getValue(position, size);
            // A missing value breaks the line, so gaps are not bridged by a straight segment.
            if (Float.isNaN(value)) {
                lineStarted = false;
                continue;
            }
            double f = fraction(value, minimum, maximum);
            if (mode == ShowMode.MODE_COLORS) {
                g.setColor(getGraphColor(position, size));
                g.fill(new Rectangle2D.Double(x, 0, w, height));
            } else if (mode == ShowMode.MODE_BOX_PLOT) {
                g.setColor(getGraphColor(position, size));
                // Bars grow up from the bottom. For example, a height of 40 with f 0.25 gives a
                // bar from y 30 that is 10 tall.
                g.fill(new Rectangle2D.Double(x, height * (1 - f), w, height * f));
            } else {
                float px = (float) (x + w / 2);
                // y grows downward, so the top limit (f 1) lies at y 0.
                float py = (float) (height * (1 - f));
                if (lineStarted) {
                    line.lineTo(px, py);
                } else {
                    line.moveTo(px, py);
                    lineStarted = true;
                }
            }
        }
        // Every mode other than colors and box plot, including the default, draws the collected
        // line.
        if (mode != ShowMode.MODE_COLORS && mode != ShowMode.MODE_BOX_PLOT) {
            g.setColor(getLineColor());
            g.draw(line);
        }
        return DrawingResult.NORMAL;
    }
}
