package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.graph.MAScatterPlotValue;

import java.io.ObjectStreamException;

/**
 * An MAScatterPlot is a {@link Plot} visualizing a scatter plot, where each individual data point in the 
 * {@link DataSeries} is assigned an unique name. 
 * 
 */
public class MAScatterPlot extends AbstractPlot implements Replaceable {

    private static final long serialVersionUID = 5420173354887153844L;

    /* IMPLEMENTATION */
    
    /**
     * Names of the data points (x,y-pairs) in the plot.
     */
    private String[] dataPointNames;

    private static final String[] strings = {
        decode(""),
        decode("")
    };

    /**
     * Decodes a string stored XOR-masked in the class file.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 28;
                    break;
                case 3:
                    mask = 53;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /* CONSTRUCTORS */

    /**
     * Creates a new plot, which extends {@link AbstractPlot}.
     * @param title the new plot's title
     */
    public MAScatterPlot(String title) {
        super(title);
    }

    /**
     * Deprecated constructor for use by the save/load mechanism only.
     */
    @Deprecated
    public MAScatterPlot() {
        super();
    }

    /* PUBLIC METHODS */

    @Override
    public Object writeReplace() throws ObjectStreamException {
        MAScatterPlotValue value = new MAScatterPlotValue();
        super.writeReplaceAbstractPlot(value);
        value.dataPointNames = dataPointNames;
        
        return value;
    }

    public void restoreState(Object object) throws ObjectStreamException {
        MAScatterPlotValue plot = (MAScatterPlotValue) object;
        super.restoreStateAbstractPlot(plot);
        dataPointNames = plot.dataPointNames;
    }
    
    /**
     * Sets the list of names of the individual data points.
     * The names are typically longer than the elements in the Strings[] 
     * leading up to the plot's axes.
     * @param dataPointNames the new list of data point names
     */
    public void setDataPointNames(String[] dataPointNames) {
        this.dataPointNames = dataPointNames;
    }
    
    /**
     * Returns the list of names of the individual data points.
     * The names are typically longer than the elements in the Strings[] 
     * leading up to the plot's axes.
     * @return the data point names
     */
    public String[] getDataPointNames() {
        return dataPointNames;
    }

    /**
     * Returns the class key of this plot.
     * @return the class key
     */
    @Override
    public String getClassKey() {
        return strings[1];
    }

    /**
     * Returns a description of this plot, including its title. 
     * From {@link java.lang.Object}.
     * 
     * @return a description including the title
     */
    @Override
    public String toString() {
        return strings[0]+getTitle()+"";
    }
}
