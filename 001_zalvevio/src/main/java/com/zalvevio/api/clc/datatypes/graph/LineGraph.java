/*
 * Makes a FunctionPlotImpl whose serialized form is a LineGraphValue rather than a plain
 * FunctionPlotValue. It writes and restores through the same protected helpers, so titles, data
 * and both flags travel unchanged. A GraphDataValue is converted in the same way as in the parent
 * class. The class key and the toString prefix come from this class's own strings table.
 */
package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.data.bioinformatics.graph.GraphDataValue;
import com.zalvevio.data.bioinformatics.graph.LineGraphValue;

import java.io.ObjectStreamException;

public class LineGraph extends FunctionPlotImpl {

    public LineGraph() {
    }

    public LineGraph(final String title) {
        super(title);
    }

    /**
     * Overrides the parent's writeReplace so the serialized object records this subclass.
     */
    public Object writeReplace() throws ObjectStreamException {
        final LineGraphValue lineGraphValue = new LineGraphValue();
        writeReplaceFunctionPlot(lineGraphValue);
        return lineGraphValue;
    }

    public void restoreState(Object data) throws ObjectStreamException {
        if (data instanceof GraphDataValue) {
            final GraphDataValue graphDataValue = (GraphDataValue) data;
            final LineGraphValue lineGraphValue = new LineGraphValue();
            lineGraphValue.title = graphDataValue.title;
            lineGraphValue.dataSeries = graphDataValue.data;
            lineGraphValue.isHistogram = graphDataValue.isHistogram;
            lineGraphValue.drawDiscrete = graphDataValue.drawDiscrete;
            data = lineGraphValue;
        }
        // Objects that are neither a GraphDataValue nor a LineGraphValue make this cast throw
        // ClassCastException.
        LineGraphValue lineGraphValue = (LineGraphValue) data;
        restoreStateFunctionPlot(lineGraphValue);
    }

    public String getClassKey() {
        return strings[1];
    }


    // strings are stored XOR-masked and unmasked when the class is loaded
    private static final String[] strings = { decode(""), decode("") };

    /**
     * Only four masks are used. The default branch covers positions where i % 5 is 3 or 4.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 102;
                    break;
                default:
                    mask = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public String toString() {
        return strings[0] + getTitle() + "";
    }

}
