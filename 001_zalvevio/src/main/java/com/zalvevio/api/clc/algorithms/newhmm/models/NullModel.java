package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleGraphCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.NullProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.NullModelValue;

import java.io.ObjectStreamException;

/**
 Class representing a null model in a probabilistic sequence model.
 */
 public class NullModel extends AbstractModelDescription implements ModelDescription, Replaceable {

    /**
     * The serial version UID
     */
    private static final long serialVersionUID = 3477390185515449684L;

    /**
     * Return the calculator appropriate for this model and the given data.
     *
     * @param dataObject the data that should be handled
     */
    @Override
    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject) {
        if (dataObject instanceof GraphDataObject) {
            return new SimpleGraphCalculator(this.getCompatibleProbabilityProvider(dataObject));
        }
        return new SimpleCalculator(this.getCompatibleProbabilityProvider(dataObject));
    }

    /**
     * Return the probability provider appropriate for this model and the given data.
     *
     * @param dataObject the data that should be handled
     */
    public ProbabilityProvider getCompatibleProbabilityProvider(SequentialDataObject dataObject) {
        return new NullProbabilityProvider(this);
    }

    /**
     * String representation used for debugging
     *
     * @param indent the indentation level
     */
    @Override
    public String toString(int indent) {
        String s = strings[0];
        String line = s + this.hashCode() + Platform.getLineSeparator();
        StringTools.indent(line, indent);
        return line;
    }

    /**
     * Convert this object to a NullModelValue object
     *
     * @return the value object
     * @throws java.io.ObjectStreamException passed from methods
     */
    @Override
    public Object writeReplace() throws ObjectStreamException {
        NullModelValue value = new NullModelValue();
        value.name = getName();
        return value;
    }

    /**
     * Update this object from a NullModelValue object
     *
     * @param value a NullModelValue object
     * @throws java.io.ObjectStreamException passed from methods
     */
    public void restoreState(Object value) throws ObjectStreamException {
        NullModelValue recAsValue = (NullModelValue) value;
        setName(recAsValue.name);
    }

    /**
     * Get and return the class key string
     *
     * @return a key string
     */
    @Override
    public String getClassKey() {
        return strings[1];
    }

    private final static String[] strings;

    static {
        String[] decoded = new String[2];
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
                            key = 117;
                            break;
                        case 1:
                            key = 57;
                            break;
                        case 2:
                            key = 51;
                            break;
                        case 3:
                            key = 92;
                            break;
                        default:
                            key = 73;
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
