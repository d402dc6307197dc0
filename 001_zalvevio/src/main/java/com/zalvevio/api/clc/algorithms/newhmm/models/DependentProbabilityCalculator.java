/*
 * Mixes several calculators that run over the same sequence, using a per-position weight vector
 * read from a LastResidueDataObject, in which entry i weights calculator i. Forward values are
 * summed from the components, and a value set on the mix is split among them by weight. Backward
 * works the other way: component results are weighted when combined, and a value set is passed to
 * every component whole. Expectation-maximization calls reach, weighted, only the components that
 * implement the matching interface. Calls that read the distribution need the data object to be a
 * LastResidueDataObject whose vectors have an entry for every calculator.
 */
package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LastResidueDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.ExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.OverallExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.AbstractProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;

import java.util.List;

public class DependentProbabilityCalculator
        extends AbstractProbabilityCalculator
        implements PositionExpectationMaximizer,
        OverallExpectationMaximizer {
    private ProbabilityCalculator[] calculators;

    public DependentProbabilityCalculator(ProbabilityCalculator[] calculators) {
        this.calculators = calculators;
    }

    /**
     * The same data object goes to every component, so all of them index the same sequence
     * positions.
     */
    public void setDataObject(SequentialDataObject dataObject) {
        super.setDataObject(dataObject);

        for (int i=0; i<calculators.length; i++) {
            calculators[i].setDataObject(dataObject);
        }
    }

    public int getBestPath(List successors, int pos) {
        // not implemented
        return 0;
    }

    public double calculateViterbiProbability(int pos) {
        // not implemented
        return 0;
    }

    public void setProbabilityViterbi(int pos, double p) {
        super.setProbabilityViterbi(pos, p);
    }


    /**
     * Resets this object's forward state and then each component's, all from the same start
     * position.
     */
    public void initializeForward(int startPosition) {
        super.initializeForward(startPosition);

        for (int i=0; i<calculators.length; i++) {
            calculators[i].initializeForward(startPosition);
        }
    }

    /**
     * Unweighted sum, because the weights were applied when forward values were set; for example,
     * component values 0.2 and 0.3 give 0.5.
     */
    public double calculateProbabilityForward(int pos) {
        checkCalculateForward(pos);
        double reply = 0;
        for (int i=0; i<calculators.length; i++) {
            reply += calculators[i].calculateProbabilityForward(pos);
        }
        return reply;
    }

    /**
     * The value is split by position weight; for example, p = 0.5 with distribution [0.4, 0.6]
     * stores 0.2 in the first component and 0.3 in the second.
     */
    public void setProbabilityForward(int pos, double p) {
        super.setProbabilityForward(pos, p);

        double[] distribution = getLastResidueDistribution(pos);

        for (int i=0; i<calculators.length; i++) {
            calculators[i].setProbabilityForward(pos, distribution[i]*p);
        }
    }

    public void initializeBackward(int startPosition) {
        super.initializeBackward(startPosition);

        for (int i=0; i<calculators.length; i++) {
            calculators[i].initializeBackward(startPosition);
        }
    }

    /**
     * Weighted sum; for example, component values 1.0 and 0.5 with distribution [0.4, 0.6] give
     * 0.4 + 0.3 = 0.7.
     */
    public double calculateProbabilityBackward(int pos) {
        checkCalculateBackward(pos);
        double reply = 0;
        double[] distribution = getLastResidueDistribution(pos);

        for (int i=0; i<calculators.length; i++) {
            reply += calculators[i].calculateProbabilityBackward(pos) * distribution[i];
        }
        return reply;
    }

    /**
     * Every component receives the full p, because the weighting is applied when backward values
     * are combined.
     */
    public void setProbabilityBackward(int pos, double p) {
        super.setProbabilityBackward(pos, p);

        for (int i=0; i<calculators.length; i++) {
            calculators[i].setProbabilityBackward(pos, p);
        }
    }

    /**
     * Fails with ClassCastException for any other data object type; the returned array is indexed
     * by calculator index.
     */
    private double[] getLastResidueDistribution(int pos) {
        return ((LastResidueDataObject)dataObject).getLastResidueDistribution(pos);
    }

    /**
     * Skips components without position statistics; the others receive the weight scaled by their
     * share at this position.
     */
    public void expMaxAdd(int position, double weight) {
        double[] distribution = getLastResidueDistribution(position);

        for (int i=0; i<calculators.length; i++) {
            if (calculators[i] instanceof PositionExpectationMaximizer) {
                ((PositionExpectationMaximizer)calculators[i]).expMaxAdd(position, weight*distribution[i]);
            }
        }
    }

    public void addPosteriorLabeling(int position, double weight) {
        double[] distribution = getLastResidueDistribution(position);

        for (int i=0; i<calculators.length; i++) {
            if (calculators[i] instanceof PositionExpectationMaximizer) {
                ((PositionExpectationMaximizer)calculators[i]).addPosteriorLabeling(position, weight*distribution[i]);
            }
        }
    }

    /**
     * Reaches every component that implements ExpectationMaximizer, a separate test from the
     * position and overall interfaces checked by the add methods.
     */
    public void expMaxClear() {
        for (int i=0; i<calculators.length; i++) {
            if (calculators[i] instanceof ExpectationMaximizer) {
                ((ExpectationMaximizer)calculators[i]).expMaxClear();
            }
        }
    }

    public void expMaxUpdate() {
        for (int i=0; i<calculators.length; i++) {
            if (calculators[i] instanceof ExpectationMaximizer) {
                ((ExpectationMaximizer)calculators[i]).expMaxUpdate();
            }
        }
    }

    /**
     * Overall statistics take their weights from the distribution at position 0; loss is passed on
     * unscaled.
     */
    public void expMaxAdd(double weight, double loss) {
        double[] distribution = getLastResidueDistribution(0);

        for (int i=0; i<calculators.length; i++) {
            if (calculators[i] instanceof OverallExpectationMaximizer) {
                ((OverallExpectationMaximizer)calculators[i]).expMaxAdd(weight*distribution[i], loss);
            }
        }
    }

    /**
     * Uses the same position-0 weighting as the overall expMaxAdd, with loss passed on unchanged.
     */
    public void addPosteriorLabeling(double weight, double loss) {
        double[] distribution = getLastResidueDistribution(0);

        for (int i=0; i<calculators.length; i++) {
            if (calculators[i] instanceof OverallExpectationMaximizer) {
                ((OverallExpectationMaximizer)calculators[i]).addPosteriorLabeling(weight*distribution[i], loss);
            }
        }
    }
}
