/*
 * Builds one calculator per component model, all for the same sequence, and combines them in a
 * DependentProbabilityCalculator, so every component scores the same data instead of a separate
 * part. Rendering lists the components one per line. The class key comes from a string filled in
 * the static initializer.
 */
package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;

public class DependentModel extends AbstractModelDescription {
    private ModelDescription[] modelDescriptions;

    /**
     * The array is kept as given; its order decides which entry of the last-residue distribution
     * weights each component in the combined calculator.
     */
    public DependentModel(ModelDescription[] modelDescriptions) {
        this.modelDescriptions = modelDescriptions;
    }

    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject seq) {
        ProbabilityCalculator[] calculators = new ProbabilityCalculator[modelDescriptions.length];
        for (int i=0; i<calculators.length; i++) {
            // Every component gets the whole sequence, unlike CompoundModel, which hands each
            // component its own part.
            calculators[i] = modelDescriptions[i].getCompatibleCalculator(seq);
        }

        return new DependentProbabilityCalculator(calculators);
    }

    public String toString(int indent) {
        StringBuffer reply = new StringBuffer();
        for (int i=0; i<modelDescriptions.length; i++) {
            // A newline follows each component, so non-empty output ends with one.
            reply.append(modelDescriptions[i].toString(indent) + "\n");
        }
        return reply.toString();
    }

    private static final String classKey;

    public String getClassKey() {
        return classKey;
    }

    static {
        // the key is stored XOR-masked with a five-character key
        char[] decodedChars = "".toCharArray();
        // Same five-position cycle of XOR constants as the other models, with different constants.
        for (int i=0; i<decodedChars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 87;
                break;
            case 1:
                key = 31;
                break;
            case 2:
                key = 107;
                break;
            case 3:
                key = 3;
                break;
            default:
                key = 81;
                break;
            }
            decodedChars[i] = (char) (decodedChars[i] ^ key);
        }
        classKey = new String( decodedChars ).intern();
    }
}
