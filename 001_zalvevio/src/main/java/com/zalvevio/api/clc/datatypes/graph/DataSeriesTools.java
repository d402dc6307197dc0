/*
 * Turns a FrequencyDistribution into DataSeries for plotting, either one point per integer value
 * or values grouped into labelled histogram bins. The shorter overloads fill in defaults and
 * delegate: bounds come from the distribution's min and max, and ID_VALUATOR plots the raw count.
 * They return an empty series when the distribution holds no counts. Every path ends in one of the
 * two overloads that take explicit bounds. A Valuator maps each (value, frequency) pair to the
 * plotted number. The Sturges overload derives a bin count and a power-of-ten width before
 * delegating.
 */
package com.zalvevio.api.clc.datatypes.graph;

import com.zalvevio.api.base.math.misc.NumericTools;
import com.zalvevio.api.clc.math.basicstats.FrequencyDistribution;

public final class DataSeriesTools {

    private DataSeriesTools() {
    }

    /**
     * Plots the raw count of each integer from the distribution's minimum to its maximum.
     */
    public static DataSeries getDataSeriesFor(
            final FrequencyDistribution frequencyDistribution,
            final String           title,
            final String           xAxisLabel,
            final String           yAxisLabel) {
        return getDataSeriesFor(frequencyDistribution, ID_VALUATOR, title, xAxisLabel, yAxisLabel);
    }

    public static DataSeries getDataSeriesFor(
            final FrequencyDistribution frequencyDistribution,
            final Valuator         valuator,
            final String           title,
            final String           xAxisLabel,
            final String           yAxisLabel) {
        // An empty distribution returns an empty series here, before getMin and getMax are read.
        if (frequencyDistribution.getCummulativeCount() == 0) {
            return new DataSeries(title, xAxisLabel, yAxisLabel, new double[0], new double[0]);
        }
        return getDataSeriesFor(
                frequencyDistribution,
                frequencyDistribution.getMin().longValue(),
                frequencyDistribution.getMax().longValue(),
                valuator,
                title,
                xAxisLabel,
                yAxisLabel);
    }

    /**
     * Produces one value per integer in the inclusive range, with x starting at lowerBound and
     * stepping by 1.0; bounds 3 and 7 give five entries for 3, 4, 5, 6 and 7.
     */
    public static DataSeries getDataSeriesFor(
            final FrequencyDistribution frequencyDistribution,
            final long             lowerBound,
            final long             upperBound,
            final Valuator         valuator,
            final String           title,
            final String           xAxisLabel,
            final String           yAxisLabel) {
        if (lowerBound > upperBound) {
            throw new IllegalArgumentException(strings[1]);
        }
        final double[] data = new double[(int) (upperBound - lowerBound + 1)];
        for (int i=0; i<data.length; ++i) {
            data[i] = valuator.valueOf(lowerBound + i, frequencyDistribution.getCount(lowerBound + i));
        }
        return new DataSeries(title, xAxisLabel, yAxisLabel, lowerBound, 1.0, data);
    }

    /**
     * Bins the counts between the distribution's minimum and maximum into at most binCount bins.
     */
    public static DataSeries getHistogramDataSeriesFor(
            final FrequencyDistribution frequencyDistribution,
            final int              binCount,
            final String           title,
            final String           xAxisLabel,
            final String           yAxisLabel) {
        if (frequencyDistribution.getCummulativeCount() == 0) {
            return new AssociativeDataSeries(title, xAxisLabel, yAxisLabel, new double[0], new double[0]);
        }
        return getHistogramDataSeriesFor(
                frequencyDistribution,
                frequencyDistribution.getMin().longValue(),
                frequencyDistribution.getMax().longValue(),
                binCount,
                ID_VALUATOR,
                title,
                xAxisLabel,
                yAxisLabel);
    }

    /**
     * Same as the overload above, but each (value, frequency) pair goes through the given valuator
     * before being summed into its bin.
     */
    public static DataSeries getHistogramDataSeriesFor(
            final FrequencyDistribution frequencyDistribution,
            final int              binCount,
            final Valuator         valuator,
            final String           title,
            final String           xAxisLabel,
            final String           yAxisLabel) {
        if (frequencyDistribution.getCummulativeCount() == 0) {
            return new AssociativeDataSeries(title, xAxisLabel, yAxisLabel, new double[0], new double[0]);
        }
        return getHistogramDataSeriesFor(
                frequencyDistribution,
                frequencyDistribution.getMin().longValue(),
                frequencyDistribution.getMax().longValue(),
                binCount,
                valuator,
                title,
                xAxisLabel,
                yAxisLabel);
    }

    public static DataSeries getSturgesHistogramDataSeriesFor(
            final FrequencyDistribution frequencyDistribution,

            final String title,
            final String xAxisLabel,
            final String yAxisLabel) {
        if (frequencyDistribution.getCummulativeCount() == 0) {
            return new AssociativeDataSeries(title, xAxisLabel, yAxisLabel, new double[0], new double[0]);
        }
        // A single distinct value would make the range zero and log(range / nBins) negative
        // infinity, so it is shown as one entry.
        if (frequencyDistribution.getMax().equals(frequencyDistribution.getMin())) {
            return getHistogramDataSeriesFor(
                    frequencyDistribution,
                    frequencyDistribution.getMin().longValue(),
                    frequencyDistribution.getMax().longValue(),
                    1,
                    ID_VALUATOR,
                    title,
                    xAxisLabel,
                    yAxisLabel);
        }
        final double range = frequencyDistribution.getMax() - frequencyDistribution.getMin();
        //Sturge's rule for histogram bins
        final int nBins = (int) Math.floor(
                1 + Math.log(frequencyDistribution.getCummulativeCount())/LOG2
                );
        // Rounds range / nBins down to a power of ten. With 100 observations, floor(1 + log2(100))
        // gives 7 bins. A range of 250 gives 250 / 7 ≈ 35.7 and a width of 10.
        double binWidth = NumericTools.pow10((int) Math.floor(Math.log(range / nBins) / NumericTools.LOG10));
        final double reduction = 10;
        //shrink the bin width once if it exceeds the whole range
        if (binWidth > range) binWidth /= reduction;
        // Snaps the bounds outward to multiples of binWidth. A minimum of 13 and a maximum of 263
        // with width 10 give 10 and 270.
        final double lowerBound = Math.floor(frequencyDistribution.getMin().longValue()/binWidth)*binWidth;
        final double upperBound = Math.ceil(frequencyDistribution.getMax().longValue()/binWidth)*binWidth;
        // In the example this is (270 - 10) / 10 = 26. The full overload treats it only as the
        // largest allowed bin count and picks its own width.
        final int realNbins = (int) ((upperBound - lowerBound)/binWidth);
        return getHistogramDataSeriesFor(
                frequencyDistribution,
                (long) lowerBound,
                (long) upperBound,
                realNbins,
                ID_VALUATOR,
                title,
                xAxisLabel,
                yAxisLabel);
    }

    /**
     * Bins counts into at most binCount bins whose width is 2, 5, 10, 20, 50, and so on. Each
     * bin's label gives its inclusive first and last value. Every entry of the distribution is
     * binned, so the bounds must cover all of its values.
     */
    public static DataSeries getHistogramDataSeriesFor(
            final FrequencyDistribution frequencyDistribution,
            final long             lowerBound,
            final long             upperBound,
            final int              binCount,
            final Valuator         valuator,
            final String           title,
            final String           xAxisLabel,
            final String           yAxisLabel) {
        final long elementCount = upperBound - lowerBound + 1;
        // When there are no more integers than bins, each integer gets its own entry, as in
        // getDataSeriesFor.
        if (elementCount <= binCount) {
            final double[] values = new double[(int) elementCount];
            for (int i=0; i<values.length; ++i) {
                values[i] = valuator.valueOf(lowerBound + i, frequencyDistribution.getCount(lowerBound + i));
            }
            return new AssociativeDataSeries(title, xAxisLabel, yAxisLabel, lowerBound, 1.0, values);
        }
        // grow the bin width in the steps 2, 5, 10, 20, 50, ... until the bins cover the range
        long binWidth = 2;
        // Long division truncates toward zero, so bottomBound is lowerBound rounded toward zero to
        // a multiple of binWidth.
        long bottomBound = (lowerBound / binWidth)*binWidth;
        // The loop ends once binCount bins of this width reach from bottomBound to upperBound.
        // Example: bounds 13 and 120 with 10 bins try widths 2, 5 and 10, which fall short, then
        // stop at 20 with bottomBound 0.
        while (binWidth*binCount < upperBound - bottomBound + 1) {
            // With binWidth 2 this gives 5, and with 20 it gives 50; each pass goes to the next 5,
            // 10 and 20 step of the sequence.
            binWidth = 5*(binWidth/2);
            bottomBound = (lowerBound / binWidth)*binWidth;
            if (binWidth*binCount >= upperBound - bottomBound + 1) {
                break;
            }
            binWidth *= 2;
            bottomBound = (lowerBound / binWidth)*binWidth;
            if (binWidth*binCount >= upperBound - bottomBound + 1) {
                break;
            }
            binWidth *= 2;
            bottomBound = (lowerBound / binWidth)*binWidth;
        }

        // In the example, 1 + (120 - 0) / 20 = 7 bins. The loop condition keeps this at or below
        // binCount.
        final int nBins = (int) (1 + (upperBound - bottomBound)/binWidth);
            final String[] binLabels = new String[nBins];
        for (int i=0; i<binLabels.length; ++i) {
            final long bin1 = bottomBound + i*binWidth;
            final long bin2 = bin1 + binWidth - 1;
            // bin2 is inclusive, so width 20 starting at 0 gives the bounds 0 and 19, joined by
            // strings[0].
            binLabels[i] = bin1 + strings[0] + bin2;
        }
        final double[] values = new double[nBins];
        for (FrequencyDistribution.Entry binValuesAndFrequencies : frequencyDistribution) {
            final long binValue = binValuesAndFrequencies.getElement();
            final long frequency = binValuesAndFrequencies.getCount();
            // Integer division picks the bin. Value 57 with bottomBound 0 and width 20 goes to
            // index 2.
            final int binIndex = (int) ((binValue - bottomBound)/binWidth);
            values[binIndex] += valuator.valueOf(binValue, frequency);
        }
        // bottomBound and binWidth give the x origin and step of the bins.
        return new AssociativeDataSeries(title, xAxisLabel, yAxisLabel, bottomBound, binWidth, values, binLabels, null);
    }

    /**
     * Turns an integer value and its count into the number that is plotted or summed into a bin.
     */
    public static interface Valuator {
        double valueOf(long value, long frequency);
    }

    /**
     * Ignores the value and returns the count itself.
     */
    public static final Valuator ID_VALUATOR = new Valuator() {
        public double valueOf(long value, long frequency) {
            return frequency;
        }
    };

    /**
     * Dividing a natural log by LOG2 gives a base-2 log, as Sturges' rule needs.
     */
    private static final double LOG2 = Math.log(2);

    // strings are stored XOR-masked and unmasked when the class is loaded
    private static final String[] strings = { decode(""), decode("") };

    /**
     * The XOR mask cycles through five values by character position, and the result is interned.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 117;
                    break;
                case 3:
                    mask = 88;
                    break;
                default:
                    mask = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
