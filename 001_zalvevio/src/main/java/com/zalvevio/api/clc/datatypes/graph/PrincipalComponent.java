package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.settheory.PartialFunction;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.graph.PrincipalComponentValue;

import java.io.ObjectStreamException;

import javax.swing.Icon;

/**
 * A PrincipalComponent is a {@link Plotable} that can display the result of a Principal
 * Component Analysis. 
 */
public final class PrincipalComponent extends AbstractClcObject implements Plotable, Replaceable {

    /**
     * A class to visualize a projection plot with a PCA object. 
     */
    public final static class ProjectionPlot extends MAScatterPlot {
        ProjectionPlot(String title) {
            super(title);
        }
    }

    /**
     * A class to visualize a correlation plot with a PCA object. 
     */
    public final static class CorrelationPlot extends MAScatterPlot {
        CorrelationPlot(String title) {
            super(title);
        }
    }

    /* FIELDS */
    private double[] screePlotXdata;
    private double[] screePlotYdata;
    private double[] projectionScatterPlotXdata;
    private double[] projectionScatterPlotYdata;
    private double[] correlationScatterPlotXdata;
    private double[] correlationScatterPlotYdata;
    private PartialFunction<String, String> sampleGrouping;
    private String[] longSampleNames;
    
    private DataSeries projSeries, corrSeries, screeSeries;
    
    /**
     * The permutation determining whether the sample names were sorted in the
     * projection plot of the PCA. This is used to restore the order.
     */
    private Permutation projectionPlotPermutation;
    /**
     * The permutation determining whether the sample names were sorted in the
     * correlation plot of the PCA. This is used to restore the order.
     */
    private Permutation correlationPlotPermutation;

    private static final String[] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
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
                    mask = 99;
                    break;
                case 1:
                    mask = 22;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 77;
                    break;
                default:
                    mask = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /* PUBLIC METHODS */

    /**
     * Creates a new {@code PrincipalComponent}.
     * @param grouping a partial function from names to sample names. This defines
     * a grouping structure among the samples used to determine the color of the 
     * plotted points based on the group.
     */
    public PrincipalComponent(PartialFunction<String, String> grouping) {
        this.sampleGrouping = grouping;
    }

    /**
     * Returns the unique class key defining this class. 
     * @return the class key
     */
    public String getClassKey() {
        return strings[5];
    }

    /**
     * Returns a pre-defined icon imaging the principal component analysis.
     * @return a pre-defined icon imaging the principal component analysis.
     */
    @Override
    public Icon getIcon() {
        return IconLoader.loadIcon(strings[13]);
    }

    /**
     * Returns the {@link Plot} associated with the point class requested.
     * 
     * @param pointClass the class of the {@link Plot} to fetch
     * @return the plot of the requested class
     * 
     * @throws IllegalArgumentException if the point class type is not supported
     */
    @Override
    public <P extends Plot> P getPlot(Class<P> pointClass) throws IllegalArgumentException {
        if (pointClass == CorrelationPlot.class) {
            return pointClass.cast(getCorrelationScatterPlot());
        }
        if (pointClass == ProjectionPlot.class) {
            return pointClass.cast(getProjectionScatterPlot());
        }
        if (pointClass == FunctionPlot.class) {
            return pointClass.cast(getScreePlot());
        }
        throw new IllegalArgumentException(strings[12]+pointClass.toString()+strings[11]);
    }


    /**
     * Sets the X data of the scree plot.
     * @param data the new X data of the scree plot
     */
    public void setScreePlotXdata(double[] data) {
        this.screePlotXdata = data;
    }

    /**
     * Sets the Y data of the scree plot.
     * @param data the new Y data of the scree plot
     */
    public void setScreePlotYdata(double[] data) {
        this.screePlotYdata = data;
    }

    /**
     * Sets the X data of the projection plot.
     * @param data the new X data of the projection plot
     */
    public void setProjectionScatterPlotXdata(double[] data) {
        this.projectionScatterPlotXdata = data;
    }

    /**
     * Sets the Y data of the projection plot.
     * @param data the new Y data of the projection plot
     */
    public void setProjectionScatterPlotYdata(double[] data) {
        this.projectionScatterPlotYdata = data;

    }

    /**
     * Sets the X data of the correlation plot.
     * @param data the new X data of the correlation plot
     */
    public void setCorrelationScatterPlotXdata(double[] data) {
        this.correlationScatterPlotXdata = data;
    }

    /**
     * Sets the Y data of the correlation plot.
     * @param data the new Y data of the correlation plot
     */
    public void setCorrelationScatterPlotYdata(double[] data) {
        this.correlationScatterPlotYdata = data;
    }
    
    /**
     * Returns a scree plot of this Principal Component object. 
     * @return a scree plot of this Principal Component object. 
     */
    public FunctionPlot getScreePlot() {
        FunctionPlot plot = new FunctionPlotImpl(strings[4]);
        plot.setHistogram(true);
        plot.addData(getScreeSeries());
        return plot;
    }

    /**
     * Returns a projection plot of this Principal Component object. 
     * @return a projection plot of this Principal Component object. 
     */
    public ProjectionPlot getProjectionScatterPlot() {
        ProjectionPlot plot = new ProjectionPlot(strings[0]);
        plot.addData(getProjSeries());
        
        return plot;
    }

    /**
     * Returns a correlation plot of this Principal Component object. 
     * @return a correlation plot of this Principal Component object. 
     */
    public CorrelationPlot getCorrelationScatterPlot() {
        CorrelationPlot plot = new CorrelationPlot(strings[8]);
        plot.addData(getCorrSeries());
        plot.setPreferredAxisRangeX(AxisRange.createRange(-1.0, 1.0));
        plot.setPreferredAxisRangeY(AxisRange.createRange(-1.0, 1.0));

        return plot;
    }

    /**
     * Returns a data series containing the data of the scree plot.
     * @return a data series containing the data of the scree plot.
     */
    public DataSeries getScreeSeries() {
        if (screeSeries == null) {
            String[] labels = new String[screePlotXdata.length];
            for (int i=0; i<labels.length; i++) {
                labels[i] = Integer.toString(i+1);   
            }
            screeSeries = new AssociativeDataSeries(strings[3], strings[1], strings[2], screePlotXdata, 
                    screePlotYdata, labels, null);                
        }
        return screeSeries;
    }
    
    /**
     * Returns a data series containing the data of the projection plot.
     * @return a data series containing the data of the projection plot.
     */
    public DataSeries getProjSeries() {
        if (projSeries == null) {
            projSeries = new DataSeries(strings[0], strings[6], strings[7], this.projectionScatterPlotXdata, 
                    this.projectionScatterPlotYdata);
        }
        return projSeries;
    }

    /**
     * Returns a data series containing the data of the correlation plot.
     * @return a data series containing the data of the correlation plot.
     */
    public DataSeries getCorrSeries() {
        if (corrSeries == null) {
            corrSeries = new DataSeries(strings[8], strings[9], strings[10], this.correlationScatterPlotXdata, 
                    this.correlationScatterPlotYdata);
        }
        return corrSeries;
    }

    /**
     * Sets the permutation responsible for sorting the projection plot.
     * @param newPermutation the permutation responsible for sorting the projection plot.
     */
    public void setProjectionPlotPermutation(Permutation newPermutation) {
        this.projectionPlotPermutation = newPermutation;
    }

    /**
     * Sets the permutation responsible for sorting the correlation plot.
     * @param newPermutation the permutation responsible for sorting the correlation plot.
     */
    public void setCorrelationPlotPermutation(Permutation newPermutation) {
        this.correlationPlotPermutation = newPermutation;
    }

    /**
     * Returns the permutation responsible for sorting the projection plot.
     * @return the permutation responsible for sorting the projection plot.
     */
    public Permutation getProjectionPlotPermutation() {
        return this.projectionPlotPermutation;
    }

    /**
     * Returns the permutation responsible for sorting the correlation plot.
     * @return the permutation responsible for sorting the correlation plot.
     */
    public Permutation getCorrelationPlotPermutation() {
        return this.correlationPlotPermutation;
    }

    /**
     * Returns the partial function from names to sample names. This defines
     * a grouping structure among the samples used to determine the color of the 
     * plotted points based on the group.
     * @return the partial function from names to sample names.
     */
    public PartialFunction<String, String> getSampleGrouping() {
        return this.sampleGrouping;
    }

    /**
     * Returns the full names of the samples in the data.
     * @return the full names of the samples in the data.
     */
    public String[] getLongSampleNames() {
        return this.longSampleNames;
    }

    /**
     * Sets the full names of the samples in the data.
     * @param longNames the full names of the samples in the data.
     */
    public void setLongSampleNames(String[] longNames) {
        this.longSampleNames = longNames;
    }

    /**
     * Deprecated constructor for use by the save/load mechanism only.
     */
    @Deprecated
    public PrincipalComponent() {

    }

    public void restoreState(Object object) throws ObjectStreamException {
        PrincipalComponentValue value = (PrincipalComponentValue) object;
        super.restoreStateClcObject(value);

        screePlotXdata = value.screePlotXdata;
        screePlotYdata = value.screePlotYdata;

        projectionScatterPlotXdata = value.projectionScatterPlotXdata;
        projectionScatterPlotYdata = value.projectionScatterPlotYdata;

        correlationScatterPlotXdata = value.correlationScatterPlotXdata;
        correlationScatterPlotYdata = value.correlationScatterPlotYdata;
        longSampleNames = value.longSampleNames;
        sampleGrouping = (PartialFunction) value.grouping;

        correlationPlotPermutation = (Permutation) value.correlationPlotPermutation;
        projectionPlotPermutation = (Permutation) value.projectionPlotPermutation;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        PrincipalComponentValue value = new PrincipalComponentValue();

        super.writeReplaceClcObject(value);

        value.screePlotXdata = screePlotXdata;
        value.screePlotYdata = screePlotYdata;

        value.projectionScatterPlotXdata = projectionScatterPlotXdata;
        value.projectionScatterPlotYdata = projectionScatterPlotYdata;

        value.correlationScatterPlotXdata = correlationScatterPlotXdata;
        value.correlationScatterPlotYdata = correlationScatterPlotYdata;
        value.longSampleNames = longSampleNames;
        value.grouping = sampleGrouping;

        value.correlationPlotPermutation = correlationPlotPermutation;
        value.projectionPlotPermutation = projectionPlotPermutation;

        return value;
    }

    static {
        PlotManager.register(PrincipalComponent.class, CreateSet.of());
    }
}
