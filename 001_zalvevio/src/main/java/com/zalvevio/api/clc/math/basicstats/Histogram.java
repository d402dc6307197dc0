package com.zalvevio.api.clc.math.basicstats;

import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.clc.datatypes.graph.AbstractPlot;
import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.graph.HistogramValue;

import java.io.ObjectStreamException;

/**
 * Class that represent a histogram.
 *
 */
public final class Histogram extends AbstractPlot implements Replaceable{

	

    /**
     * Constructs a new Histogram.
     */
    @Deprecated
    public Histogram(){}

    /**
     * Creates a new Histogram with the given title.
     * @param title the title that should be used for the histogram.
     */
    public Histogram(String title) {
    	super(title);
    }


    /**
     * Creates a new Histogram.
     * @param title     the title that should be used for the histogram.
     * @param breaks    an array describing the breaks used when dividing the interval into
     *                  subintervals. The breaks array should be sorted in increasing order and
     *                  have at least 2 elements. The breaks array is not copied by the
     *                  constructor, but is saved directly in the Histogram.
     *                  the histogram will have breaks.length-1 bars.
     * @param counts    an array describing the numbers of values falling into each histogram bar.
     *                  the elements of the counts array should all be nonnegative, and the
     *                  length of the counts array should all be breaks.length-1.
     *                  The counts array is not copied by the constructor, but is saved directly
     *                  in the Histogram.
     */
    public Histogram(String title, double[] breaks, int[] counts, int numberDataPointsBelowFirstBreakPoint, int numberDataPointsAboveLastBreakPoint,
                     int numberNanValues, int numberPosInfValues, int numberNegInfValues) {
    	super(title);
        this.breakPoints = breaks;
        this.barCounts = counts;
        this.numberDataPointsBelowFirstBreakPoint = numberDataPointsBelowFirstBreakPoint;
        this.numberDataPointsAboveLastBreakPoint = numberDataPointsAboveLastBreakPoint;
        this.numberNanValues = numberNanValues;
        this.numberPosInfValues = numberPosInfValues;
        this.numberNegInfValues = numberNegInfValues;
    }

    @Override
	protected AxisRange getDefaultPreferredAxisRangeX(){
    	return AxisRange.createNiceBoundaryNonEmptyRange(
    			AxisRange.enlarge(AxisRange.createRange(breakPoints[0], breakPoints[breakPoints.length-1]))
    	);
    }
    
    @Override
	protected AxisRange getDefaultPreferredAxisRangeY(){
    	return AxisRange.createNiceBoundaryZeroStartNonEmptyRange(AxisRange.enlargeZeroStart(
    			AxisRange.createRange(0, ArrayTools.max(barCounts)))
    			.getMax());
    }
    
    /**
     * Gets the breaks of this histogram.
     * @return The array of breaks
     */
    public double[] getBreakPoints() {
        return breakPoints;
    }

    /**
     * Sets the breaks array of this histogram to breaks.
     * Does not change the counts array.
     * This array is not copied.
     * This does not update any panels showing this histogram.
     * @param breaks the new array of breaks.
     * */
    public void setBreaks(double[] breaks) {
        this.breakPoints = breaks;
    }
    
    /**
     * Gets the counts in each bar of this histogram.
     * @return the array of bar heights.
     * */
    public int[] getBarCounts() {
        return barCounts;
    }

    /**
     * Sets the counts array of this histogram to counts.
     * does not change the breaks array.
     * This array is not copied.
     * This does not update any panels showing this histogram.
     * @param counts the new array of bar heights.
     * */
    public void setBarCounts(int[] counts) {
        this.barCounts = counts;
    }

    public void setHistogramPoints(SingleHistogramPointsHolder histogramPoints){
    	setBarCounts(histogramPoints.getBarCounts());
    	setBreaks(histogramPoints.getBreakPoints());
    	setNumberDataPointsAboveLastBreakPoint(histogramPoints.getNumberDataPointsAboveLastBreakPoint());
    	setNumberDataPointsBelowFirstBreakPoint(histogramPoints.getNumberDataPointsBelowFirstBreakPoint());
    }
    
    public void setNumberDataPointsBelowFirstBreakPoint(int numberDataPointsBelowFirstBreakPoint){
    	this.numberDataPointsBelowFirstBreakPoint = numberDataPointsBelowFirstBreakPoint;
    }
    
    public int getNumberDataPointsBelowFirstBreakPoint(){
    	return this.numberDataPointsBelowFirstBreakPoint;
    }
    
    public void setNumberDataPointsAboveLastBreakPoint(int numberDataPointsAboveLastBreakPoint){
    	this.numberDataPointsAboveLastBreakPoint = numberDataPointsAboveLastBreakPoint;
    }
    
    public int getNumberDataPointsAboveLastBreakPoint(){
    	return this.numberDataPointsAboveLastBreakPoint;
    }
    
    public void setNumberNanValues(int numberNanValues){
    	this.numberNanValues = numberNanValues;
    }
    
    public int getNumberNanValues(){
    	return this.numberNanValues;
    }
    
    public void setNumberPosInfValues(int numberPosInfValues){
    	this.numberPosInfValues = numberPosInfValues;
    }
    
    public int getNumberPosInfValues(){
    	return this.numberPosInfValues;
    }
    
    public void setNumberNegInfValues(int numberNegInfValues){
    	this.numberNegInfValues = numberNegInfValues;
    }
    
    public int getNumberNegInfValues(){
    	return this.numberNegInfValues;
    }
    
    @Override
    public String getClassKey() {
        return stringTable[0];
    }

    @Override
    public String toString() {
        return stringTable[1] + getTitle() + "";
    }
    
    private double[] breakPoints;
    private int[] barCounts;
    private int numberDataPointsBelowFirstBreakPoint;
    private int numberDataPointsAboveLastBreakPoint;
    private int numberNanValues;
    private int numberPosInfValues;
    private int numberNegInfValues;
    
    
    
    private static final String[] stringTable;

    // Decodes the obfuscated string literals.
    static {
    	String[] encoded = { "", "" };
    	String[] table = new String[encoded.length];
    	for (int i = 0; i < encoded.length; i++) {
    		char[] chars = encoded[i].toCharArray();
    		for (int k = 0; k < chars.length; k++) {
    			int j;
    			switch (k % 5) {
    				case 0:
    					j = 77;
    					break;
    				case 1:
    					j = 110;
    					break;
    				case 2:
    					j = 21;
    					break;
    				case 3:
    					j = 69;
    					break;
    				default:
    					j = 28;
    					break;
    			}
    			chars[k] = (char) (chars[k] ^ j);
    		}
    		table[i] = new String(chars).intern();
    	}
    	stringTable = table;
    }
    
    public void restoreState(Object state) throws ObjectStreamException {
        HistogramValue hv = (HistogramValue)state;
        super.restoreStateAbstractPlot(hv);
        this.breakPoints = hv.breakPoints;
        this.barCounts = hv.barCounts;
        this.numberDataPointsBelowFirstBreakPoint = hv.numberDataPointsBelowFirstBreakPoint;
        this.numberDataPointsAboveLastBreakPoint = hv.numberDataPointsAboveLastBreakPoint;
        this.numberNanValues = hv.numberNanValues;
        this.numberPosInfValues = hv.numberPosInfValues;
        this.numberNegInfValues = hv.numberNegInfValues;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        HistogramValue hv = new HistogramValue();
        super.writeReplaceAbstractPlot(hv);
        hv.breakPoints = this.breakPoints;
        hv.barCounts = this.barCounts;
        hv.numberDataPointsBelowFirstBreakPoint = this.numberDataPointsBelowFirstBreakPoint;
        hv.numberDataPointsAboveLastBreakPoint = this.numberDataPointsAboveLastBreakPoint;
        hv.numberNanValues = this.numberNanValues;
        hv.numberPosInfValues = this.numberPosInfValues;
        hv.numberNegInfValues = this.numberNegInfValues;
        return hv;
    }
}
