/*
 * A wizard step lets the user pick which algorithm execution environment to run in, out of a fixed
 * list. The constructor selects the first environment that is active for the object provider, and
 * the name of the chosen environment is the selection state. saveModel first applies the chosen
 * environment's object restriction. It then stores the name, a per-key map of environment
 * settings, a split/join flag and a split/join UI state in a new map. loadModel restores these,
 * but it takes back the stored name only if that environment is still active. The following step
 * comes from a replaceable NextStepProvider.
 */
package com.zalvevio.api.free.algorithm.wizard;

import com.zalvevio.api.base.logging.ClcLogger;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.free.algorithm.AlgoExecutionEnvironment;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Wizard step for selection of algorithm execution environment.
 */
public final class ExeEnvStepModel extends ClcWizardStepModel {

    private final static Logger LOG = ClcLogger.Algo;
    private final List<AlgoExecutionEnvironment> exeEnvs;
    private NextStepProvider nextStepProvider;
    private ExeEnvStepView exeEnvStepView;
    private String selectedAlgoExecutionEnvironmentName = null;
    /**
     * Like the other map keys and descriptionStrings, this is assigned once in the static
     * initializer at the bottom.
     */
    private static final String key;
    private boolean skipThisStep;
    private boolean doSplitJoin = false;
    /**
     * The whole map is saved and loaded as one entry; entries are added and read by string key
     * through the accessors below.
     */
    private Map<String, Serializable> executionEnvironmentUserSettingsStates;
    private Serializable splitJoinUiState;
    private static final String executionEnvironmentUserSettingsStateableKey;
    private static final String splitJoinStateableKey;
    private static final String splitJoinUiStateableKey;

    private final Source<?> objectProvider;

    public ExeEnvStepModel(List<AlgoExecutionEnvironment> exeEnvs, NextStepProvider nextStepProvider, Source<?> objectProvider) {
        this.exeEnvs = exeEnvs;
        this.nextStepProvider = nextStepProvider;
        this.objectProvider = objectProvider;
        // The step can be committed until setValidSelection(false) is called.
        validSelection = true;
        executionEnvironmentUserSettingsStates = new HashMap<>();

        // Select the first active environment
        for (AlgoExecutionEnvironment env : exeEnvs) {
            // If no environment is active, the name stays null, so
            // getSelectedAlgoExecutionEnvironment returns null and saveModel stores a null name.
            if (env.isActive(objectProvider).getValue()) {
                setSelectedAlgoExecutionEnvironmentName(env.getName());
                break;
            }
        }
    }

    private boolean validSelection;

    public void setValidSelection(boolean valid) {
        validSelection = valid;
        fireModelChanged();
    }

    public boolean skipThisStep() {
        // A skip request holds only while the selected environment is still active; once it is
        // inactive, the flag is cleared for good and the step is shown.
        if (!skipThisStep) {
            return false;
        }
        if (getSelectedAlgoExecutionEnvironment().isActive(objectProvider).getValue()) {
            return skipThisStep;
        } else {
            skipThisStep = false;
            return false;
        }
    }

    public void setSkipThisStep(boolean skipThisStep) {
        this.skipThisStep = skipThisStep;
    }

    public AlgoExecutionEnvironment getSelectedAlgoExecutionEnvironment() {
        // A linear search by name returns the first match, or null when no name matches.
        for (AlgoExecutionEnvironment e : exeEnvs) {
            if (e.getName().equals(selectedAlgoExecutionEnvironmentName)) {
                return e;
            }
        }
        return null;
    }

    public boolean getSplitJoin() {
        return doSplitJoin;
    }

    public void setSplitJoin(boolean splitJoin) {
        this.doSplitJoin = splitJoin;
    }

    public String getSelectedAlgoExecutionEnvironmentName() {
        return selectedAlgoExecutionEnvironmentName;
    }

    @Override
    public String getShortDescription() {
        // descriptionStrings[0] is the debug log suffix, [1] the step ID, and [2] the short
        // description.
        return descriptionStrings[2];
    }

    public void setSelectedAlgoExecutionEnvironmentName(String selectedAlgoExecutionEnvironmentName) {
        this.selectedAlgoExecutionEnvironmentName = selectedAlgoExecutionEnvironmentName;
    }

    @Override
    public boolean isCommitable() {
        return validSelection;
    }

    @Override
    public ClcWizardStepModel next() {
        // The provider can be swapped with setNextStepProvider, so the next step is decided when
        // this is called.
        return nextStepProvider.getNextStep();
    }

    public void setNextStepProvider(NextStepProvider nextStepProvider) {
        this.nextStepProvider = nextStepProvider;
    }

    @Override
    public HashMap saveModel() {
        // Saving has the side effect of applying the selected environment's object restriction.
        setObjectRestriction();
        HashMap map = new HashMap();
        map.put(key, selectedAlgoExecutionEnvironmentName);
        map.put(executionEnvironmentUserSettingsStateableKey, executionEnvironmentUserSettingsStates);
        map.put(splitJoinStateableKey, doSplitJoin);
        map.put(splitJoinUiStateableKey, splitJoinUiState);
        return map;
    }

    @Override
    public void loadModel(HashMap map) {
        // A null map leaves every field as it is.
        if (map == null) {
            return;
        }
        Object o;
        // An entry that is missing or null keeps the current value.
        if ((o = map.get(executionEnvironmentUserSettingsStateableKey)) != null) {
            executionEnvironmentUserSettingsStates = (Map<String, Serializable>) o;
        }
        if ((o = map.get(splitJoinStateableKey)) != null) {
            doSplitJoin = (Boolean) o;
        }
        if ((o = map.get(splitJoinUiStateableKey)) != null) {
            splitJoinUiState = (Serializable) o;
        }
        // Suppose the stored name belongs to an inactive environment: the skip flag is cleared,
        // the loop goes on, and the earlier selection, such as the constructor's pick, stays. A
        // stored name that matches no environment changes nothing.
        String s = (String) map.get(key);
        for (AlgoExecutionEnvironment aee : exeEnvs) {
            boolean active = aee.isActive(objectProvider).getValue();
            if (aee.getName().equals(s)) {
                if (active) {
                    selectedAlgoExecutionEnvironmentName = aee.getName();
                    break;
                }
                setSkipThisStep(false);
            }
        }
    }

    @Override
    public ClcWizardStepView getView() {
        if (exeEnvStepView == null) {
            // The view is made once, on first request, and reused after that.
            exeEnvStepView = new ExeEnvStepView(this, exeEnvs, objectProvider);
        }
        return exeEnvStepView;
    }

    @Override
    public String getUniqueStepID() {
        return descriptionStrings[1];
    }

    private void setObjectRestriction() {
        AlgoExecutionEnvironment selectedAlgoExecutionEnvironment = getSelectedAlgoExecutionEnvironment();
        // With no environment selected there is nothing to restrict or log.
        if (selectedAlgoExecutionEnvironment==null) return;
        selectedAlgoExecutionEnvironment.setObjectRestriction();
        // The guard skips the string concatenation when debug logging is off.
        if (LOG.isDebugEnabled()) {
            LOG.debug(selectedAlgoExecutionEnvironment.getName() + descriptionStrings[0]);
        }
    }

    private static final String[] descriptionStrings;

    public Serializable getExecutionEnvironmentUserSettingsState(String key) {
        // An unknown key returns null.
        return executionEnvironmentUserSettingsStates.get(key);
    }

    public void setExecutionEnvironmentUserSettingsState(String key, Serializable uiSettingsState) {
        executionEnvironmentUserSettingsStates.put(key, uiSettingsState);
    }

    public Serializable getSplitJoinUiUserSettingsState() {
        return splitJoinUiState;
    }

    public void setSplitJoinUiState(Serializable splitJoinUiState) {
        this.splitJoinUiState = splitJoinUiState;
    }

    /**
     * Strings are stored scrambled; each character is XOR-ed with a key value chosen by its position modulo five.
     */
    private static String decode(String s) {
        // Same position-cycled XOR as described above, with five fixed key values; the result is
        // interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 31;
                    break;
                case 1:
                    k = 127;
                    break;
                case 2:
                    k = 116;
                    break;
                case 3:
                    k = 97;
                    break;
                default:
                    k = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }

    static {
        // This runs once when the class loads, before any instance exists. Because saveModel and
        // loadModel both use these constants, the keys written and read always match.
        descriptionStrings = new String[3];
        descriptionStrings[0] = decode("");
        descriptionStrings[1] = decode("");
        descriptionStrings[2] = decode("");
        key = decode("");
        executionEnvironmentUserSettingsStateableKey = decode("");
        splitJoinStateableKey = decode("");
        splitJoinUiStateableKey = decode("");
    }
}
