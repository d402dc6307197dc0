/*
 * Builds hidden Markov models of several fixed topologies from module models, and supplies
 * training helpers that act on them. Every builder puts the modules at state indices 0..n-1, adds
 * two NullModel states for start (index n) and end (index n+1), lists the allowed transitions, and
 * passes them to randomizeTransitions before constructing the NewHmm, so each new model starts
 * from random probabilities normalized per source state. One shared Random, reseedable through
 * setSeed, drives both transition and emission randomization. The pseudo-count and NaN helpers
 * walk a model tree through SingleFrequencyModel, CompoundModel and NewHmm nodes, treating
 * NullModel as a leaf; the emission and NaN helpers reject any other model type.
 */
package com.zalvevio.api.clc.algorithms.newhmm.hmm;

import com.zalvevio.api.clc.algorithms.newhmm.models.CompoundModel;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.models.NullModel;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/** Static helpers for building, randomizing and checking HMMs. */

public class HmmTools
{
    /**
     * Shared by randomizeTransitions and getRandomFrequencies and created once in the static
     * block, so calling setSeed before building models makes the random starting parameters
     * repeatable.
     */
    private static java.util.Random random;
    
    /**
     * Texts used by the error and diagnostic paths below: 0 for an unsupported type in emission
     * pseudo counts, 1 and 3 for NaN probabilities and frequencies, 5 and 6 for NaN counts, 2 and
     * 4 for unsupported types in the checks.
     */
    private static final java.lang.String[] messages;
    
    static {
        messages = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        random = new Random();
    }

    /** Reverses the character-wise XOR encoding of the message texts. */
    
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its position modulo 5, so positions 0, 5
        // and 10 share one key; XOR is its own inverse, so the same pass that encoded a text
        // restores it.
        char chars[] = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // The result is interned, so equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /** Seed the random number generator for repeatability. */
    
    public static void setSeed(long seed) {
        
        // Reseeds the single shared generator; for the same seed, later builders,
        // randomizeTransitions and getRandomFrequencies repeat their values provided they are
        // called in the same order.
        random.setSeed(seed);
    }
    
    /** 
     * Creates an HMM where every module is connected to every module
     * (including itself), reachable from the start state and connected to
     * the end state.
     */
    
    public static NewHmm getAllConnectedHmm(
            ModelDescription modules[]) {
        int moduleCount = modules.length;
        // Two extra slots follow the modules: index moduleCount is the start state and
        // moduleCount+1 the end state, both silent NullModel states whose indices are passed to
        // the NewHmm constructor.
        NewHmmState states[] = new NewHmmState[moduleCount + 2];
        for (int stateIndex = 0; stateIndex < moduleCount; stateIndex++) {
            states[stateIndex] = new NewHmmState(modules[stateIndex]);
        }
        states[moduleCount] = new NewHmmState(new NullModel());
        states[moduleCount + 1] = new NewHmmState(new NullModel());
        // With three modules this is 9 module-to-module transitions including self loops, 3 from
        // start and 3 into end, 15 in total, which the three loops below fill exactly in that
        // order.
        HmmTransition transitions[] = 
                new HmmTransition[moduleCount * moduleCount + 2 * moduleCount];
        int transitionIndex = 0;
        for (int src = 0; src < moduleCount; src++) {
            for (int dst = 0; dst < moduleCount; dst++) {
                transitions[transitionIndex++] = 
                        new HmmTransition(src, dst, 1.0);
            }
        }
        for (int dst = 0; dst < moduleCount; dst++) {
            transitions[transitionIndex++] = 
                    new HmmTransition(moduleCount, dst, 1.0);
        }
        for (int src = 0; src < moduleCount; src++) {
            transitions[transitionIndex++] = 
                    new HmmTransition(src, moduleCount + 1, 1.0);
        }
        // The 1.0 placeholders are overwritten here; afterwards the transitions leaving each
        // source state sum to one.
        randomizeTransitions(transitions);
        NewHmm hmm = new NewHmm(states, transitions, moduleCount, moduleCount + 1);
        return hmm;
    }
    
    /** 
     * All modules are connected to each other without self-transitions; the
     * start state only leads to the given module and only that module leads
     * to the end state.
     */
    
    public static NewHmm getAllConnectedHmmNoLoopsStartAndEndGiven(
            ModelDescription modules[], int startEndModule) {
        int moduleCount = modules.length;
        NewHmmState states[] = new NewHmmState[moduleCount + 2];
        for (int stateIndex = 0; stateIndex < moduleCount; stateIndex++) { 
            states[stateIndex] = new NewHmmState(modules[stateIndex]);
        }
        states[moduleCount] = new NewHmmState(new NullModel());
        states[moduleCount + 1] = new NewHmmState(new NullModel());
        HmmTransition transitions[] = 
                new HmmTransition[moduleCount * moduleCount - moduleCount + 2];
        int transitionIndex = 0;
        // The start state feeds only startEndModule, and only that module reaches the end, so
        // every path begins and ends there; start's single outgoing transition therefore
        // normalizes to probability 1.
        transitions[transitionIndex++] = new HmmTransition(moduleCount, startEndModule, 1.0);
        for (int dst = 0; dst < moduleCount; dst++) {
            for (int src = 0; src < moduleCount; src++) {
                if (src != dst) {
                    transitions[transitionIndex++] =
                            new HmmTransition(src, dst, 1.0);
                }
            }
        }
        transitions[transitionIndex++] = new HmmTransition(startEndModule, moduleCount + 1, 1.0);
        randomizeTransitions(transitions);
        NewHmm hmm = new NewHmm(states, transitions, moduleCount, moduleCount + 1);
        return hmm;
    }
    
    /** 
     * Like an all-connected model, but without the self-transitions.
     */
    
    public static NewHmm getAllConnectedHmmNoLoops(
            ModelDescription modules[]) {
        int moduleCount = modules.length;
        NewHmmState states[] = new NewHmmState[moduleCount + 2];
        for (int stateIndex = 0; stateIndex < moduleCount; stateIndex++) {
            states[stateIndex] = new NewHmmState(modules[stateIndex]);
        }
        states[moduleCount] = new NewHmmState(new NullModel());
        states[moduleCount + 1] = new NewHmmState(new NullModel());
        // n*n-n links between distinct modules plus n from start and n into end; three modules
        // give 6 + 6 = 12 transitions.
        HmmTransition transitions[] = 
                new HmmTransition[moduleCount * moduleCount - moduleCount + 2 * moduleCount];
        int transitionIndex = 0;
        for (int dst = 0; dst < moduleCount; dst++) {
            transitions[transitionIndex++] = new HmmTransition(moduleCount, dst, 1.0);
        }
        for (int dst = 0; dst < moduleCount; dst++) {
            for (int src = 0; src < moduleCount; src++) {
                if (src != dst) {
                    transitions[transitionIndex++] =
                            new HmmTransition(src, dst, 1.0);
                }
            }
        }
        for (int src = 0; src < moduleCount; src++) {
            transitions[transitionIndex++] = 
                    new HmmTransition(src, moduleCount + 1, 1.0);
        }
        randomizeTransitions(transitions);
        NewHmm hmm = new NewHmm(states, transitions, moduleCount, moduleCount + 1);
        return hmm;
    }
    
    /** 
     * Everything connected directly to start and end.
     */
    
    public static NewHmm getParallelHmm(
            ModelDescription modules[]) {
        int moduleCount = modules.length;
        NewHmmState states[] = new NewHmmState[moduleCount + 2];
        for (int stateIndex = 0; stateIndex < moduleCount; stateIndex++) { 
            states[stateIndex] =
                    new NewHmmState(modules[stateIndex]);
        }
        states[moduleCount] = new NewHmmState(new NullModel());
        states[moduleCount + 1] = new NewHmmState(new NullModel());
        // Only start-to-module and module-to-end transitions exist, so a path visits exactly one
        // module; four modules give 8 transitions, and each module's single outgoing transition
        // normalizes to 1.
        HmmTransition transitions[] =
                new HmmTransition[moduleCount * 2];
        int transitionIndex = 0;
        for (int dst = 0; dst < moduleCount; dst++) {
            transitions[transitionIndex++] = 
                    new HmmTransition(moduleCount, dst, 1.0);
        }
        for (int src = 0; src < moduleCount; src++) {
            transitions[transitionIndex++] =
                    new HmmTransition(src, moduleCount + 1, 1.0);
        }
        randomizeTransitions(transitions);
        NewHmm hmm = new NewHmm(states, transitions, moduleCount, moduleCount + 1);
        return hmm;
    }
    
    /** Modules chained one after another between start and end. */
    
    public static NewHmm getSerialHmm(
            ModelDescription modules[]) {
        int moduleCount = modules.length;
        NewHmmState states[] = new NewHmmState[moduleCount + 2];
        for (int stateIndex = 0; stateIndex < moduleCount; stateIndex++) {
            states[stateIndex] =
                    new NewHmmState(modules[stateIndex]);
        }
        states[moduleCount] = new NewHmmState(new NullModel());
        states[moduleCount + 1] = new NewHmmState(new NullModel());
        // One transition from start into module 0, one from each module to its successor, and one
        // from the last module into end, n+1 in all, e.g. 4 for three modules; each source has
        // exactly one outgoing transition, so every probability ends at 1.
        HmmTransition transitions[] = 
                new HmmTransition[moduleCount + 1];
        int transitionIndex = 0;
        transitions[transitionIndex++] = new HmmTransition(moduleCount, 0, 1.0);
        for (int src = 0; src < moduleCount - 1; src++) {
            transitions[transitionIndex++] =
                    new HmmTransition(src, src + 1, 1.0);
        }
        transitions[transitionIndex++] =
                new HmmTransition(moduleCount - 1, moduleCount + 1, 1.0);
        randomizeTransitions(transitions);
        NewHmm hmm = new NewHmm(states, transitions, moduleCount, moduleCount + 1);
        return hmm;
    }

    /** 
     * A single optional module: the start state either passes through the
     * module or goes directly to the end state.
     */
    
    public static NewHmm getPossiblyCalculator(ModelDescription module) {
        // State 0 is the module, 1 is start and 2 is end; start's two transitions, into the module
        // or straight to end, share its probability mass, while the module's single transition to
        // end becomes 1.
        NewHmmState states[] = new NewHmmState[3];
        states[0] = new NewHmmState(module);
        states[1] = new NewHmmState(new NullModel());
        states[2] = new NewHmmState(new NullModel());
        HmmTransition transitions[] = new HmmTransition[3];
        int transitionIndex = 0;
        transitions[transitionIndex++] = new HmmTransition(1, 0, 1.0);
        transitions[transitionIndex++] = new HmmTransition(0, 2, 1.0);
        transitions[transitionIndex++] = new HmmTransition(1, 2, 1.0);
        randomizeTransitions(transitions);
        NewHmm hmm = 
                new NewHmm(states, transitions, 1, 2);
        return hmm;
    }
    
    /** 
     * Three modules where the first one optionally precedes the middle one
     * and the last one optionally follows it.
     */
    
    public static NewHmm getPossiblyFramedCalculator(ModelDescription before,
            ModelDescription middle, ModelDescription after) {
        // States 0-2 hold before, middle and after; 3 is start and 4 is end. Start chooses between
        // before and middle, middle between after and end, and before and after keep probability
        // 1, giving four paths such as start, before, middle, after, end.
        NewHmmState states[] = new NewHmmState[5];
        states[0] = new NewHmmState(before);
        states[1] = new NewHmmState(middle);
        states[2] = new NewHmmState(after);
        states[3] = new NewHmmState(new NullModel());
        states[4] = new NewHmmState(new NullModel());
        HmmTransition transitions[] = new HmmTransition[6];
        int transitionIndex = 0;
        transitions[transitionIndex++] = new HmmTransition(0, 1, 1.0);
        transitions[transitionIndex++] = new HmmTransition(1, 2, 1.0);
        transitions[transitionIndex++] = new HmmTransition(3, 0, 1.0);
        transitions[transitionIndex++] = new HmmTransition(3, 1, 1.0);
        transitions[transitionIndex++] = new HmmTransition(1, 4, 1.0);
        transitions[transitionIndex++] = new HmmTransition(2, 4, 1.0);
        randomizeTransitions(transitions);
        NewHmm hmm = 
                new NewHmm(states, transitions, 3, 4);
        return hmm;
    }
    
    /** 
     * Assigns random probabilities to the transitions, normalized so that the
     * outgoing transitions of each source state sum to one.
     */
    
    public static void randomizeTransitions(HmmTransition transitions[]) {
        // Sums are indexed by source state, so the array is sized from the largest source index; a
        // state that is never a source, such as the end state, needs no entry. An empty array
        // leaves maxSrcState at -1 and every loop does nothing.
        int maxSrcState = -1;
        for (int index = 0; index < transitions.length; index++) {
            if (maxSrcState < transitions[index].getSrcState()) {
                maxSrcState = transitions[index].getSrcState();
            }
        }
        double sums[] = new double[maxSrcState + 1];
        for (int index = 0; index < transitions.length; index++) {
            // Raw weights lie in [0.1, 1.1), so none is zero and two from one source differ by
            // less than a factor of eleven; raw 0.5 and 0.3 from one source sum to 0.8 and
            // normalize to 0.625 and 0.375.
            transitions[index].setProbability(random.nextDouble() + 0.1);
            sums[transitions[index].getSrcState()] +=
                    transitions[index].getProbability();
        }
        // This pass needs each source's complete sum, which is why normalization runs after the
        // first loop has finished.
        for (int index = 0; index < transitions.length; index++) {
            transitions[index].setProbability(transitions[index].getProbability() /
                    sums[transitions[index].getSrcState()]);
        }
    }
    
    /**
     * Returns a random probability vector with one entry per alphabet symbol.
     */
    public static double[] getRandomFrequencies(Alphabet alphabet) {
        double frequencies[] = new double[alphabet.size()];
        double total = 0.0;
        for (int index = 0; index < frequencies.length; index++) {
            // Raw values lie in [1, 2), so after normalization each symbol keeps more than half
            // the weight of any other; raw 1.2, 1.5, 1.8 and 1.5 total 6.0 and become 0.2, 0.25,
            // 0.3 and 0.25. An empty alphabet yields an empty array with no division.
            frequencies[index] = 1.0 + random.nextDouble();
            total += frequencies[index];
        }
        for (int index = 0; index < frequencies.length; index++) {
            frequencies[index] /= total;
        }
        return frequencies;
    }
    
    /** 
     * Adds a pseudo count to the emission counts of the model and of all
     * models it consists of transitively.
     */
    
    public static void addEmissionPseudoCounts(ModelDescription model,
            double pseudoCount) {
        // A fresh set per call means a submodel reachable by several routes gets the pseudo count
        // only once per call.
        addEmissionPseudoCountsRecursion(model, pseudoCount, new HashSet());
    }
    
    private static void addEmissionPseudoCountsRecursion(ModelDescription model,
            double pseudoCount, Set visited) {
        // Membership follows the set's equality, so an already visited model, or one equal to it,
        // is skipped; this also ends recursion if models refer to each other in a cycle.
        if (visited.contains(model)) {
            return;
        }
        visited.add(model);
        if (model instanceof SingleFrequencyModel) {
            double counts[] =
                    ((SingleFrequencyModel)model).getExpMaxCounts();
            // Adds pseudoCount to each entry of the array getExpMaxCounts returns; counts 3, 0 and
            // 1 with pseudoCount 0.5 become 3.5, 0.5 and 1.5.
            for (int index = 0; index < counts.length; index++) {
                counts[index] += pseudoCount;
            }
        } else if (model instanceof CompoundModel) {
            ModelDescription models[] = ((CompoundModel)model).getModels();
            for (int index = 0; index < models.length; index++) {
                addEmissionPseudoCountsRecursion(models[index], pseudoCount, visited);
            }
        } else if (model instanceof NewHmm) {
            NewHmm moduleHmm = (NewHmm)model;
            // Every state's model is visited, including the NullModel start and end states, which
            // the final branch accepts as leaves.
            for (int index = 0; index < moduleHmm.getStateCount(); index++) {
                addEmissionPseudoCountsRecursion
                      (moduleHmm.getState(index).getModel(), pseudoCount, visited);
            }
        } else if (!(model instanceof NullModel)) {
            // Any model outside the four handled types stops the walk with an exception carrying
            // the class key.
            throw new IllegalArgumentException(messages[0] + model.getClassKey());
        }
    }
    
    /**
     * Adds pseudoCount to the transition counts of the given model and of every HMM reached
     * through its states.
     */
    public static void addTransitionPseudoCounts(
            ModelDescription model, double pseudoCount) {
        addTransitionPseudoCountsRecursion(model, pseudoCount, new HashSet());
    }
    
    private static void addTransitionPseudoCountsRecursion(
            ModelDescription model, double pseudoCount, Set visited) {
        if (visited.contains(model)) {
            return;
        }
        visited.add(model);
        // Only NewHmm nodes carry transitions and only their states are descended; any other
        // model, including a CompoundModel, ends this branch unchanged.
        if (!(model instanceof NewHmm)) {
            return;
        }
        NewHmm hmm = (NewHmm)model;
        for (int index = 0; index < hmm.getTransitionCount(); index++) {
            HmmTransition transition =
                    hmm.getTransition(index);
            // Each transition receives the pseudo count once per call, since the visited set
            // blocks a second visit to the same HMM.
            transition.expMaxAdd(pseudoCount);
        }
        for (int index = 0; index < hmm.getStateCount(); index++) {
            addTransitionPseudoCountsRecursion
                  (hmm.getState(index).getModel(), pseudoCount, visited);
        }
    }
    
    /** Returns false if any expectation-maximization count in the model is NaN. */
    
    public static boolean checkExpMaxForNaN(ModelDescription model) {
        // No visited set is kept here, so a model referenced by several states is checked once per
        // reference; the walk stops at the first NaN, printing the matching message to standard
        // error.
        if (model instanceof SingleFrequencyModel) {
            double counts[] =
                    ((SingleFrequencyModel)model).getExpMaxCounts();
            for (int index = 0; index < counts.length; index++) {
                if (Double.isNaN(counts[index])) {
                    System.err.println(messages[6]);
                    return false;
                }
            }
        } else if (model instanceof CompoundModel) {
            ModelDescription models[] =
                    ((CompoundModel)model).getModels();
            for (int index = 0; index < models.length; index++) {
                if (!checkExpMaxForNaN(models[index])) {
                    return false;
                }
            }
        } else if (model instanceof NewHmm) {
            NewHmm moduleHmm = (NewHmm)model;
            // This HMM's transition counts are checked before its states' models are descended.
            for (int index = 0; index < moduleHmm.getTransitionCount(); index++) { 
                HmmTransition transition =
                        moduleHmm.getTransition(index);
                if (Double.isNaN(transition.getExpMaxCount())) {
                    System.err.println(messages[5]);
                    return false;
                }
            }
            for (int index = 0; index < moduleHmm.getStateCount(); index++) {
                if (!checkExpMaxForNaN(moduleHmm.getState(index).getModel())) {
                    return false;
                }
            }
        } else if (!(model instanceof NullModel)) {
            // Unsupported model types throw instead of returning false, so callers get an
            // exception rather than a NaN report; the message is followed by the runtime class
            // name.
            throw new IllegalArgumentException(messages[4] +
                    model.getClass().getName());
        }
        return true;
    }
    
    /** Check that no probability or frequency has become NaN. */
    
    public static boolean checkModelForNaN(ModelDescription model) {
        // Follows the same walk as checkExpMaxForNaN but inspects current frequencies and
        // transition probabilities instead of accumulated counts; NullModel leaves and models with
        // no NaN yield true.
        if (model instanceof SingleFrequencyModel) {
            double frequencies[] =
                    ((SingleFrequencyModel)model).getFrequency();
            for (int index = 0; index < frequencies.length; index++) {
                if (Double.isNaN(frequencies[index])) {
                    System.err.println(messages[3]);
                    return false;
                }
            }
        } else if (model instanceof CompoundModel) {
            ModelDescription models[] =
                    ((CompoundModel)model).getModels();
            for (int index = 0; index < models.length; index++) {
                if (!checkModelForNaN(models[index])) {
                    return false;
                }
            }
        } else if (model instanceof NewHmm) {
            NewHmm moduleHmm = (NewHmm)model;
            for (int index = 0; index < moduleHmm.getTransitionCount(); index++) {
                if (Double.isNaN(moduleHmm.getTransition(index).
                        getProbability())) {
                    System.err.println(messages[1]);
                    return false;
                }
            }
            for (int index = 0; index < moduleHmm.getStateCount(); index++) {
                if (!checkModelForNaN(moduleHmm.getState(index).getModel())) {
                    return false;
                }
            }
        } else if (!(model instanceof NullModel)) {
            throw new IllegalArgumentException(messages[2] + model.getClass().getName());
        }
        return true;
    }
}
