/*
 * Holds a hidden Markov model as an array of states, each wrapping its own probability model, plus
 * an array of transitions between state indices and fixed start and end state indices. The
 * constructor rebuilds every state's outgoing-transition list from the transition array, in array
 * order, and then validates how transitions are ordered around states that can accept zero-length
 * data. Probability work is handed to a NewHmmCalculator built over this model and a data object.
 * Serialization copies the fields into a NewHmmValue through writeReplace, and restoreState copies
 * them back.
 */
package com.zalvevio.api.clc.algorithms.newhmm.hmm;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.AbstractModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.NewHmmCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.NewHmmValue;

import java.io.ObjectStreamException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NewHmm extends AbstractModelDescription implements HmmIF, Replaceable {

    private static final long serialVersionUID = 8467454595668208416L;
    /**
     * Indexed by the state numbers that transitions, startState and endState refer to.
     */
    private NewHmmState[] states;
    private HmmTransition[] transitions;
    private int startState;
    private int endState;

    public NewHmm() {}

    /**
     * The arrays are stored as given, not copied. Every transition's source index must be a valid
     * index into states, or the loop below throws ArrayIndexOutOfBoundsException.
     */
    public NewHmm(final NewHmmState[] states, final HmmTransition[] transitions, final int startState, final int endState) {
        this.states = states;
        this.transitions = transitions;
        this.startState = startState;
        this.endState = endState;

        // Clearing first keeps a state that was already wired into another model from keeping
        // stale transitions. After the loop that follows, each list holds its transitions in the
        // same order as the array.
        for (int i = 0; i < states.length; i++) {
            states[i].removeAllOutgoingTransitions();
        }
        for (int i = 0; i < transitions.length; i++) {
            states[transitions[i].getSrcState()].addOutgoingTransition(transitions[i]);
        }
        checkHmm();
    }

    @Override
    public int getStartState() {
        return startState;
    }

    @Override
    public int getEndState() {
        return endState;
    }

    @Override
    public int getStateCount() {
        return states.length;
    }

    @Override
    public NewHmmState getState(final int i) {
        return states[i];
    }

    @Override
    public int getTransitionCount() {
        return transitions.length;
    }

    @Override
    public HmmTransition getTransition(final int i) {
        return transitions[i];
    }

    @Override
    public int getTransitionIndex(final HmmTransition transition) {
        // Linear scan using equals that returns the first matching index, or -1 when no transition
        // matches.
        int p = -1;
        for (int i = 0; i < transitions.length; i++) {
            if (transitions[i].equals(transition)) {
                p = i;
                break;
            }
        }
        return p;
    }

    private void checkHmm() {
        // For a state that accepts zero-length data, no transition may leave
        // the state before the last transition that enters it.
        for (int i = 0; i < states.length; i++) {
            // The calculator is only asked for its zero-length probability here, so no data object
            // is supplied.
            final ProbabilityCalculator probCalc = states[i].getModel().getCompatibleCalculator(null);
            final double zeroLengthProbability = probCalc.getZeroLengthProbability();
            if (zeroLengthProbability > 0) {
                // Example: if state 2 accepts empty data, the last transition into it is index 5
                // and the first out of it is index 3, then 3 < 5 and construction fails. With no
                // incoming transitions maxForwards stays -1, and with no outgoing ones minRestarts
                // stays at the array length, so neither case can fail.
                int maxForwards = -1;
                for (int j = transitions.length - 1; j >= 0; j--) {
                    if (transitions[j].getDstState() == i) {
                        maxForwards = j;
                        break;
                    }
                }
                int minRestarts = transitions.length;
                for (int j = 0; j < transitions.length; j++) {
                    if (transitions[j].getSrcState() == i) {
                        minRestarts = j;
                        break;
                    }
                }
                if (minRestarts < maxForwards) {
                    // The message ends with the offending state index.
                    throw new IllegalArgumentException(stringTable[1] + i);
                }
            }
        }
    }

    @Override
    public String toString() {
        return toString(0);
    }

    @Override
    public String toString(final int level) {
        // Every line is prefixed with level copies of the indent unit, and each state's model is
        // printed one level deeper.
        final StringBuffer sb = new StringBuffer();
        final NumberFormat nf = new DecimalFormat(stringTable[6]);
        // All transitions are listed first, the state models afterwards
        for (int i = 0; i < transitions.length; i++) {
            indent(sb, level);
            sb.append(stringTable[2]);
            sb.append(i);
            sb.append(stringTable[5]);
            sb.append(transitions[i].getSrcState());
            sb.append(stringTable[3]);
            sb.append(transitions[i].getDstState());
            sb.append(stringTable[7]);
            sb.append(nf.format(transitions[i].getProbability()));
            sb.append("");
            sb.append(Platform.getLineSeparator());
        }
        indent(sb, level);
        sb.append(Platform.getLineSeparator());

        for (int i = 0; i < states.length; i++) {
            indent(sb, level);
            sb.append(stringTable[4]);
            sb.append(i);
            sb.append("");
            sb.append(Platform.getLineSeparator());
            sb.append(states[i].getModel().toString(level + 1));
        }
        return sb.toString();
    }

    private void indent(final StringBuffer sb, final int level) {
        for (int i = 0; i < level; i++) {
            sb.append(stringTable[8]);
        }
    }

    @Override
    public ProbabilityCalculator getCompatibleCalculator(final SequentialDataObject dataObject) {
        // A fresh calculator is made on each call and bound to this model and the given data
        // object.
        final ProbabilityCalculator pc = new NewHmmCalculator(this, dataObject);
        return pc;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        final NewHmmValue v = new NewHmmValue();
        v.startState = startState;
        v.endState = endState;
        // Only the arrays are copied. The transition and state objects are shared, and the states
        // serialize themselves through their own writeReplace.
        v.transitions = new Object[transitions.length];
        for (int i = 0; i < transitions.length; i++) {
            v.transitions[i] = transitions[i];
        }
        v.states = new Object[states.length];
        for (int i = 0; i < states.length; i++) {
            v.states[i] = states[i];
        }
        v.name = getName();
        return v;
    }

    /**
     * Only reassigns fields and does not call checkHmm or rebuild outgoing lists. The restored
     * states carry their own outgoing lists.
     */
    public void restoreState(final Object data) throws ObjectStreamException {
        final NewHmmValue v = (NewHmmValue) data;
        startState = v.startState;
        endState = v.endState;
        transitions = new HmmTransition[v.transitions.length];
        for (int i = 0; i < transitions.length; i++) {
            transitions[i] = (HmmTransition) v.transitions[i];
        }
        states = new NewHmmState[v.states.length];
        for (int i = 0; i < states.length; i++) {
            states[i] = (NewHmmState) v.states[i];
        }
        setName(v.name);
    }

    /**
     * Filled once by the static block below. Entry 0 is the class key, entry 1 prefixes the
     * validation error, and the rest are pieces of the toString output.
     */
    private static final String[] stringTable = new String[9];

    static {
        // Each character is XOR-ed with a rolling five-value key
        final String[] raw = { "", "", "", "", "", "", "", "", "" };
        for (int i = 0; i < raw.length; i++) {
            final char[] raw2 = raw[i].toCharArray();
            final int globalLimit = raw2.length;
            int globalM = 0;
            boolean loop = false;
            if (globalLimit <= globalM) {
                loop = true;
            }
            while (!loop) {
                int offset = -1;
                // The key value depends on the character position modulo 5, so the sixth character
                // reuses the first key value.
                switch (globalM % 5) {
                case 0:
                    offset = 0x73;
                    break;
                case 1:
                    offset = 0x40;
                    break;
                case 2:
                    offset = 0x7e;
                    break;
                case 3:
                    offset = 0x0d;
                    break;
                default:
                    offset = 0x27;
                }
                raw2[globalM] ^= offset;
                globalM++;
                if (globalLimit <= globalM) {
                    loop = true;
                }
            }
            final String raw3 = new String(raw2);
            // Interning lets equal table entries share one String instance.
            stringTable[i] = raw3.intern();
        }
    }

    @Override
    public String getClassKey() {
        return stringTable[0];
    }
}
