package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.DistributionDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LabelDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequenceDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.WeightedAlignmentDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleGraphCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.DoublePositionProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.FastLabelDoublePositionProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.FastSequenceDoublePositionProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.WeightedAlignmentDoublePositionProbabilityProvider;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.DoubleFrequencyModelValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 Class wrapping Double frequency models
 */
public class DoubleFrequencyModel extends AbstractModelDescription implements ProbabilityProviderModelDescription, Replaceable {

    /**
     * The serial version UID
     */
    private static final long serialVersionUID = -7194808421205184071L;
    // the frequencies
    private double[][] frequency;
    // field used to contain the expMaxValues
    private transient double[][] expMaxCounts;

    public DoubleFrequencyModel() {
    }

    /**
     * Constructs an observed frequency model with the specified
     * frequency counts.
     *
     * @param frequency the frequency specified as counts
     */
    public DoubleFrequencyModel(double[][] frequency) {
        this.frequency = frequency;
        expMaxCounts = new double[frequency.length][frequency[0].length];
    }

    /**
     * Get the frequencies as counts
     *
     * @return frequencies as counts
     */
    public double[][] getFrequency() {
        return frequency;
    }

    /**
     * Return expected max counts
     *
     * @return expected max counts
     */
    public double[][] getExpMaxCounts() {
        return expMaxCounts;
    }

    /**
     * Return the calculator appropriate for this model and the given data.
     *
     * @param dataObject the data that should be handled
     */
    @Override
    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
        try {
            if (dataObject instanceof GraphDataObject) {
                return new SimpleGraphCalculator(this.getCompatibleProbabilityProvider(dataObject));
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        return new SimpleCalculator(this.getCompatibleProbabilityProvider(dataObject));
    }

    /**
     * Return the probability provider appropriate for this model and the given data.
     *
     * @param dataObject the data that should be handled
     */
    @Override
    public ProbabilityProvider getCompatibleProbabilityProvider(SequentialDataObject dataObject) {
        boolean runStatus = AbstractModelDescription.flowFlag;
        try {
            // with the flow flag set, only sequence data and null get the plain provider
            if (runStatus) {
                if (dataObject instanceof SequenceDataObject || dataObject == null) {
                    return new DoublePositionProbabilityProvider(this);
                }
                throw new IllegalArgumentException(strings[4] + dataObject.getClass());
            }
            if (dataObject instanceof SequenceDataObject) {
                return new FastSequenceDoublePositionProbabilityProvider(this);
            } else if (dataObject instanceof LabelDataObject) {
                return new FastLabelDoublePositionProbabilityProvider(this);
            } else if (dataObject instanceof WeightedAlignmentDataObject) {
                return new WeightedAlignmentDoublePositionProbabilityProvider(this);
            } else if (!(dataObject instanceof DistributionDataObject) && dataObject != null) {
                throw new IllegalArgumentException(strings[4] + dataObject.getClass());
            } else {
                return new DoublePositionProbabilityProvider(this);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Custom serialization implementation that do stuff when the object is read from the stream.
     *
     * @param in the ObjectInputStream from which the object is to be read
     * @throws java.io.IOException            if an I/O error occurs
     * @throws ClassNotFoundException        if the class implementing the object is not found on the class path
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

        in.defaultReadObject();

        // reconstruct the transient fields
        expMaxCounts = new double[frequency.length][frequency[0].length];

    }

    /**
     * String representation used for debugging
     *
     * @param indent the indentation level
     */
    @Override
    public String toString(int indent) {
        boolean runStatus = AbstractModelDescription.flowFlag;
        StringBuffer buffer = new StringBuffer();
        NumberFormat df = new DecimalFormat(strings[1]);
        indent(buffer, indent);
        buffer.append(strings[2]);
        // a set flow flag stops the output after the header, without a line separator
        boolean lineComplete = true;
        for (int k = 0; k < frequency.length; k++) {
            if (runStatus) {
                lineComplete = false;
                break;
            }
            for (int j = 0; j < frequency[k].length; j++) {
                buffer.append(df.format(frequency[k][j]));
                buffer.append(" ");
            }
        }
        if (lineComplete) {
            buffer.append("");
            buffer.append(Platform.getLineSeparator());
        }
        String result = buffer.toString();
        if (AbstractDrawingNode.flowState == 0) {
            return result;
        }
        AbstractModelDescription.flowFlag = !runStatus;
        return result;
    }

    /**
     * Add indents to the buffer
     *
     * @param buffer the buffer to which indents are added
     * @param indent the number of indents
     */
    protected void indent(StringBuffer buffer, int indent) {
        boolean runStatus = AbstractModelDescription.flowFlag;
        int k = 0;
        while (k < indent) {
            buffer.append(strings[0]);
            k++;
            if (runStatus) {
                break;
            }
        }
    }


    /**
     * Convert this object to a DoubleFrequencyModelValue object
     *
     * @return the value object
     * @throws java.io.ObjectStreamException passed from methods
     */
    @Override
    public Object writeReplace() throws ObjectStreamException {
        DoubleFrequencyModelValue value = new DoubleFrequencyModelValue();
        value.name = getName();
        value.frequency = frequency;
        return value;
    }

    /**
     * Update this object from a DoubleFrequencyModelValue object
     *
     * @param value a DoubleFrequencyModelValue object
     * @throws java.io.ObjectStreamException passed from methods
     */
    public void restoreState(Object value) throws ObjectStreamException {
        DoubleFrequencyModelValue recAsValue = (DoubleFrequencyModelValue) value;
        frequency = recAsValue.frequency;
        setName(recAsValue.name);
        expMaxCounts = new double[frequency.length][frequency[0].length];
    }

    /**
     * Get and return the class key string
     *
     * @return a key string
     */
    @Override
    public String getClassKey() {
        return strings[3];
    }

    private final static String[] strings;

    static {
        String[] decoded = new String[5];
        int index = 0;
        String encoded = "";
        int state = -1;
        nextString:
        while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean decodeNext = length == 1;
            while (true) {
                if (decodeNext) {
                    int key;
                    switch (position % 5) {
                        case 0:
                            key = 16;
                            break;
                        case 1:
                            key = 74;
                            break;
                        case 2:
                            key = 43;
                            break;
                        case 3:
                            key = 52;
                            break;
                        default:
                            key = 27;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ key);
                    position++;
                    decodeNext = false;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    switch (currentState) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue nextString;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue nextString;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue nextString;
                        case 3:
                            decoded[index] = value;
                            strings = decoded;
                            break nextString;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue nextString;
                    }
                }
                decodeNext = true;
            }
        }
    }
}
