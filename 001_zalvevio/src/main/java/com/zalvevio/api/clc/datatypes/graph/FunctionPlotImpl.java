/*
 * Keeps a plot of data series, built on AbstractPlot, with two display flags: histogram mode and
 * discrete drawing. In histogram mode the default axis ranges change. X spans the bin indices of
 * the first series, and Y runs from zero to the largest Y value. For serialization, writeReplace
 * stores the state in a FunctionPlotValue, and restoreState reads it back. restoreState also
 * accepts a GraphDataValue, whose fields it first copies into a FunctionPlotValue. Subclasses
 * reuse the protected final helpers with their own value type.
 */
package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.graph.FunctionPlotValue;
import com.zalvevio.data.bioinformatics.graph.GraphDataValue;

import java.io.ObjectStreamException;

public class FunctionPlotImpl extends AbstractPlot implements Replaceable, FunctionPlot {

    private boolean isHistogram = false;

    public FunctionPlotImpl(final String title) {
        super(title);
    }

    public final void setHistogram(final boolean flag) {
        isHistogram = flag;
    }

    public final boolean isHistogram() {
        return isHistogram;
    }

    @Override
    protected AxisRange getDefaultPreferredAxisRangeX() {
        if (isHistogram) {
            final int nSeries = getSeriesCount();
            // With no series the length is 0, so the range becomes 0 to -1.
            final int length = nSeries == 0 ? 
                0
                : getSeries(0).getLength();
            /* the X-axis spans the bin indices of the first series */
            return AxisRange.createRange(0.0, length - 1);
        }
        return super.getDefaultPreferredAxisRangeX();
    }

    @Override
    protected AxisRange getDefaultPreferredAxisRangeY() {
        if (isHistogram) {
            // The range starts at zero and extends to at least the global maximum Y.
            return AxisRange.createNiceBoundaryZeroStartNonEmptyRange(getGlobalMaxY());
        }
        return super.getDefaultPreferredAxisRangeY();
    }



    @Deprecated
    public FunctionPlotImpl() {
    }

    private boolean drawDiscrete = false;

    public final boolean isDrawDiscrete() {
        return drawDiscrete;
    }
    
    public final void setDrawDiscrete(boolean drawDiscrete) {
        this.drawDiscrete = drawDiscrete;
    }

    /**
     * The base plot fields are written first, then both flags. Subclasses pass their own
     * FunctionPlotValue subtype here.
     */
    protected final void writeReplaceFunctionPlot(final FunctionPlotValue functionPlotValue) throws ObjectStreamException {
        super.writeReplaceAbstractPlot(functionPlotValue);
        functionPlotValue.isHistogram = isHistogram;
        functionPlotValue.drawDiscrete = drawDiscrete;
    }

    public Object writeReplace() throws ObjectStreamException {
        final FunctionPlotValue functionPlotValue = new FunctionPlotValue();
        writeReplaceFunctionPlot(functionPlotValue);
        return functionPlotValue;
    }

    protected final void restoreStateFunctionPlot(final FunctionPlotValue functionPlotValue) throws ObjectStreamException {
        super.restoreStateAbstractPlot(functionPlotValue);
        isHistogram = functionPlotValue.isHistogram;
        drawDiscrete = functionPlotValue.drawDiscrete;
    }

    /**
     * From a GraphDataValue only the title, the data and both flags are carried over. Any other
     * object must be a FunctionPlotValue, or the cast below throws ClassCastException.
     */
    public void restoreState(Object data) throws ObjectStreamException {
        if (data instanceof GraphDataValue) {
            final GraphDataValue graphDataValue = (GraphDataValue) data;
            final FunctionPlotValue functionPlotValue = new FunctionPlotValue();
            functionPlotValue.title = graphDataValue.title;
            functionPlotValue.dataSeries = graphDataValue.data;
            functionPlotValue.isHistogram = graphDataValue.isHistogram;
            functionPlotValue.drawDiscrete = graphDataValue.drawDiscrete;
            data = functionPlotValue;
        }
        FunctionPlotValue functionPlotValue = (FunctionPlotValue) data;
        restoreStateFunctionPlot(functionPlotValue);
    }

    /**
     * The key is strings[1] of this class, unmasked by decode.
     */
    public String getClassKey() {
        return strings[1];
    }

    private static final long serialVersionUID = 5420173354887153844L;

    // strings are stored XOR-masked and unmasked when the class is loaded
    private static final String[] strings = { decode(""), decode("") };

    /**
     * Unmasks with five masks that cycle by character position, different from the masks in
     * DataSeriesTools.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 22;
                    break;
                default:
                    mask = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public String toString() {
        // The text is strings[0] followed by the plot title.
        return strings[0] + getTitle() + "";
    }
}
