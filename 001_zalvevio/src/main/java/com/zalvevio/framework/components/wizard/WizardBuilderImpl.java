/*
 * Builds a wizard backwards, starting from a first step and prepending steps in front of it.
 * prependStep opens a pending WizardStepBuilderImpl whose next step is the current first step.
 * commitBuilder turns that pending builder into the new first step before a later prepend, fork or
 * getFirstStep reads the head. The joining variants merge several builders by mapping each builder
 * to its first step and choosing among them at run time through a strategy. Parameters and ignored
 * keys are passed unchanged to every step builder and fork.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.algorithms.CodonTableDatabase;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.clc.gui.wizard.WizardBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardContentsFactory;
import com.zalvevio.api.clc.gui.wizard.WizardPrepender;
import com.zalvevio.api.clc.gui.wizard.WizardStepBuilder;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class WizardBuilderImpl implements WizardBuilder {

    /**
     * Passed to each step builder, to each joining step and to forks, so all steps work on one
     * parameter set.
     */
    private final AlgoParameters parameters;
    /**
     * Read-only set shared with forks and handed to every step builder.
     */
    private final Set<String> ignoredKeys;
    private static final String[] strings;

    static {
        String[] table = new String[2];
        String[] slots = table;
        int slot = 0;
        String encoded = "";
        int stage = -1;
        l1: while (true) {
            int previousStage = stage;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index = 0;
            int limit = length;
            char[] chars1 = chars;
            int looping;
            if (length == 1) {
                looping = 0;
            } else {
                looping = 1;
            }
            while (true) {
                if (looping == 0) {
                    char[] chars2 = chars1;
                    int pos = index;
                    while (true) {
                        char ch = chars2[pos];
                        int mask;
                        switch (index % 5) {
                            case 0:
                                mask = 7;
                                break;
                            case 1:
                                mask = 105;
                                break;
                            case 2:
                                mask = 91;
                                break;
                            case 3:
                                mask = 62;
                                break;
                            default:
                                mask = 119;
                                break;
                        }
                        chars2[pos] = (char) (ch ^ mask);
                        index++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        chars2 = chars1;
                        pos = limit;
                    }
                    looping = 1;
                    continue;
                }
                if ((limit = limit) <= index) {
                    String decoded = new String(chars1).intern();
                    int pos = limit;
                    switch (previousStage) {
                        case 0:
                            slots[slot] = decoded;
                            strings = table;
                            break l1;
                        default:
                            slots[slot] = decoded;
                            slots = table;
                            slot = 1;
                            encoded = "";
                            stage = 0;
                            continue l1;
                    }
                }
                looping = 0;
            }
        }
    }
    /**
     * Head of the chain built so far. It is stale while stepBuilder is pending, so outside code
     * reads it through getFirstStep, which commits first.
     */
    ClcWizardStepModel firstStep;
    /**
     * Step opened by the last prepend call and not yet built; null when nothing is pending.
     */
    private WizardStepBuilderImpl stepBuilder;

    /**
     * Copies the varargs into an unmodifiable set, so later changes to the caller's array have no
     * effect; duplicate keys collapse into one entry.
     */
    WizardBuilderImpl(AlgoParameters parameters, ClcWizardStepModel firstStep, String... ignoredKeys) {
        this.parameters = parameters;
        this.firstStep = firstStep;
        this.ignoredKeys = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(ignoredKeys)));
    }

    /**
     * Used by fork to share the already read-only key set instead of copying it.
     */
    private WizardBuilderImpl(AlgoParameters parameters, ClcWizardStepModel firstStep, Set<String> ignoredKeys) {
        this.parameters = parameters;
        this.firstStep = firstStep;
        this.ignoredKeys = ignoredKeys;
    }

    public AlgoParameters getParameters() {
        return parameters;
    }

    public Set<String> getIgnoredKeys() {
        return ignoredKeys;
    }

    @Override
    public ClcWizardStepModel getFirstStep() {
        commitBuilder();
        return firstStep;
    }

    /**
     * Commits first so the fork starts from the finished chain. Both builders then begin at the
     * same first step object, but each keeps its own head, so later prepends on one leave the
     * other unchanged.
     */
    public WizardBuilder fork() {
        commitBuilder();
        return new WizardBuilderImpl(parameters, firstStep, ignoredKeys);
    }

    /**
     * Replaces the head with a branching step that has a null id and a null description. When the
     * wizard leaves that step, next() passes the selected objects to the strategy and continues at
     * the first step of the builder the strategy returns.
     */
    public void prependVirtualJoiningStep(final Mapper<ClcObject[], WizardBuilder> branchChooserStrategy, WizardBuilder... branches) {
        boolean debugMode = CodonTableDatabase.debugMode;
        try {
            // A null strategy is refused before any builder is committed.
            if (branchChooserStrategy == null) throw new IllegalArgumentException(strings[1]);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        // This builder is always one of the join targets already, so passing it again as a branch
        // is refused.
        for (WizardBuilder branch : branches) {
            try {
                if (!debugMode && branch == this) throw new IllegalArgumentException(strings[0]);
            } catch (IllegalArgumentException e) {
                throw e;
            }
            if (debugMode) break;
        }
        // Each builder's first step is resolved now, which commits any pending step. Later
        // prepends on a branch therefore do not change where this join leads.
        final Map<WizardBuilder, ClcWizardStepModel> firstSteps = new HashMap<WizardBuilder, ClcWizardStepModel>();
        firstSteps.put(this, getFirstStep());
        for (WizardBuilder branch : branches) {
            try {
                firstSteps.put(branch, branch.getFirstStep());
                if (debugMode) return;
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }
        // The old head has already been stored in the map above, so overwriting the field here
        // still lets the strategy route back to it.
        this.firstStep = new AlgoWizardStepModel(parameters, null) {

            private static final String strings;

            static {
                char[] chars = "".toCharArray();
                int length = chars.length;
                int index = 0;
                int limit = length;
                char[] chars1 = chars;
                int looping;
                if (length == 1) {
                    looping = 0;
                } else {
                    looping = 1;
                }
                while (true) {
                    if (looping == 0) {
                        char[] chars2 = chars1;
                        int pos = index;
                        while (true) {
                            char ch = chars2[pos];
                            int mask;
                            switch (index % 5) {
                                case 0:
                                    mask = 45;
                                    break;
                                case 1:
                                    mask = 116;
                                    break;
                                case 2:
                                    mask = 50;
                                    break;
                                case 3:
                                    mask = 24;
                                    break;
                                default:
                                    mask = 77;
                                    break;
                            }
                            chars2[pos] = (char) (ch ^ mask);
                            index++;
                            if ((limit = limit) != 0) {
                                break;
                            }
                            chars2 = chars1;
                            pos = limit;
                        }
                        looping = 1;
                        continue;
                    }
                    if ((limit = limit) <= index) {
                        String decoded = new String(chars1).intern();
                        int pos = limit;
                        strings = decoded;
                        break;
                    }
                    looping = 0;
                }
            }

            public String getShortDescription() {
                return null;
            }

            @Override
            public String getUniqueStepID() {
                return null;
            }

            public boolean isBranchingStep() {
                return true;
            }

            @Override
            public ClcWizardStepModel next() {
                WizardBuilder nextBuilder = branchChooserStrategy.getMappingOf(getSelectedObjects());
                // A strategy result that is not one of the mapped builders fails with an
                // AssertionError instead of yielding a null next step.
                if (!CodonTableDatabase.debugMode && !firstSteps.containsKey(nextBuilder)) throw new AssertionError(strings);
                return firstSteps.get(nextBuilder);
            }
        };
    }

    /**
     * Works like the virtual join, but the joining step is a real step with the given id and
     * description. It is left pending in stepBuilder and returned so the caller can fill it. The
     * strategy takes no input and is asked only when the wizard moves past that step.
     */
    public WizardStepBuilder prependJoiningStep(final String uniqueStepId, final String shortDescription, final Source<WizardBuilder> branchChooserStrategy,
            WizardBuilder... branches) {
        boolean debugMode = CodonTableDatabase.debugMode;
        try {
            if (branchChooserStrategy == null) throw new IllegalArgumentException(strings[1]);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        for (WizardBuilder branch : branches) {
            try {
                if (!debugMode && branch == this) throw new IllegalArgumentException(strings[0]);
            } catch (IllegalArgumentException e) {
                throw e;
            }
            if (debugMode) break;
        }
        final Map<WizardBuilder, ClcWizardStepModel> firstSteps = new HashMap<WizardBuilder, ClcWizardStepModel>();
        firstSteps.put(this, getFirstStep());
        for (WizardBuilder branch : branches) {
            try {
                firstSteps.put(branch, branch.getFirstStep());
                if (debugMode) return stepBuilder;
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }
        // getFirstStep above has already committed any earlier pending builder, so this new one
        // becomes the only pending step and is built at the next commit.
        stepBuilder = new WizardStepBuilderImpl(this.parameters, this.ignoredKeys, new ClcWizardStepModel.NextStepProvider() {

            private static final String strings;

            static {
                char[] chars = "".toCharArray();
                int length = chars.length;
                int index = 0;
                int limit = length;
                char[] chars1 = chars;
                int looping;
                if (length == 1) {
                    looping = 0;
                } else {
                    looping = 1;
                }
                while (true) {
                    if (looping == 0) {
                        char[] chars2 = chars1;
                        int pos = index;
                        while (true) {
                            char ch = chars2[pos];
                            int mask;
                            switch (index % 5) {
                                case 0:
                                    mask = 103;
                                    break;
                                case 1:
                                    mask = 97;
                                    break;
                                case 2:
                                    mask = 49;
                                    break;
                                case 3:
                                    mask = 27;
                                    break;
                                default:
                                    mask = 38;
                                    break;
                            }
                            chars2[pos] = (char) (ch ^ mask);
                            index++;
                            if ((limit = limit) != 0) {
                                break;
                            }
                            chars2 = chars1;
                            pos = limit;
                        }
                        looping = 1;
                        continue;
                    }
                    if ((limit = limit) <= index) {
                        String decoded = new String(chars1).intern();
                        int pos = limit;
                        strings = decoded;
                        break;
                    }
                    looping = 0;
                }
            }

            @Override
            public ClcWizardStepModel getNextStep() {
                WizardBuilder nextBuilder = branchChooserStrategy.get();
                // The same rule as the virtual join applies: only builders captured in firstSteps
                // are valid targets.
                if (!CodonTableDatabase.debugMode && !firstSteps.containsKey(nextBuilder)) throw new AssertionError(strings);
                return firstSteps.get(nextBuilder);
            }
        }, uniqueStepId, shortDescription);
        return stepBuilder;
    }

    /**
     * The given model replaces the head outright, so it must lead to any earlier steps by itself.
     * Committing first stops a pending builder from being built later and overwriting this model.
     */
    public void prependPreBuiltStep(ClcWizardStepModel firstStep) {
        commitBuilder();
        this.firstStep = firstStep;
    }

    @Override
    public WizardStepBuilder prependStep(final String uniqueStepId, final String shortDescription) {
        // Commit first so the head captured below is the finished one, not one that a pending
        // builder is about to replace.
        commitBuilder();
        stepBuilder = new WizardStepBuilderImpl(this.parameters, this.ignoredKeys, new ClcWizardStepModel.NextStepProvider() {

            // Captured when the provider is created, so this step keeps pointing at the head as it
            // was then, even after firstStep changes.
            private final ClcWizardStepModel step = firstStep;

            @Override
            public ClcWizardStepModel getNextStep() {
                return step;
            }
        }, uniqueStepId, shortDescription);
        return stepBuilder;
    }

    @Override
    public void prepend(WizardPrepender prepender, WizardContentsFactory cf) {
        // The prepender receives this builder and calls its prepend methods itself; pending steps
        // are committed by those calls.
        prepender.prepend(this, cf);
    }

    /**
     * Builds the pending step into the new head and clears it, so a second call does nothing. The
     * methods that read or replace firstStep call it first, which keeps the prepend order intact.
     */
    private void commitBuilder() {
        boolean debugMode = CodonTableDatabase.debugMode;
        try {
            if (!debugMode && stepBuilder == null) return;
        } catch (IllegalArgumentException e) {
            throw e;
        }
        if (!debugMode) firstStep = stepBuilder.build();
        stepBuilder = null;
    }
}
