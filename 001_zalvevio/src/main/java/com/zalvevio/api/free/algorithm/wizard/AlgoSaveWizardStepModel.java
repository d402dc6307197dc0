/*
 * Holds the result-handling choices of an algorithm wizard: whether results are opened, whether a
 * log is made, and whether batch results go into separate folders. The three flags are written to
 * the step's value store in saveModel and read back in loadModel, and restoreToFactory resets them
 * to overridable defaults. A save-only mode forces "open results" off in every getter, setter,
 * load and reset path. next() uses the flags and batch mode to decide whether the save-in-folder
 * step created in init follows. The view is built lazily, and several setters pass state straight
 * to it.
 */
package com.zalvevio.api.free.algorithm.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ParameterGroup;
import com.zalvevio.api.free.actions.framework.FactoryRestorable;
import com.zalvevio.api.free.actions.framework.SaveInFolderStep;
import com.zalvevio.api.free.gui.components.TypeRestrictor;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class AlgoSaveWizardStepModel extends AlgoWizardStepModel implements FactoryRestorable {

    /**
     * These keys pair putValue in saveModel with getValue in loadModel; if one is renamed, values
     * saved earlier are no longer found.
     */
    private static final String UKEY_OPEN_RESULTS = "open_results";
    private static final String UKEY_MAKE_LOG = "make_log";
    private boolean openResults;
    private boolean makeLog;
    /**
     * In batch mode the save step only follows when separate folders are used.
     */
    private boolean isInBatchMode = false;

    /**
     * Strings are stored scrambled; each character is XOR-ed with the key value at its position modulo five.
     */
    private static String decode(String s, int k0, int k1, int k2, int k3, int k4) {
        // The XOR works on a character copy, so the argument is untouched; index 7 uses k2 because
        // 7 % 5 = 2, and the result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = k0;
                    break;
                case 1:
                    k = k1;
                    break;
                case 2:
                    k = k2;
                    break;
                case 3:
                    k = k3;
                    break;
                default:
                    k = k4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }

    public final void setBatchMode(boolean isInBatchMode) {
        this.isInBatchMode = isInBatchMode;
        // Listeners are notified because batch mode changes what next() returns.
        this.fireModelChanged();
    }

    public final boolean isInBatchMode() {
        return isInBatchMode;
    }

    public AlgoSaveWizardStepModel(AlgoParameters params) {
        super(params, null);
        // The starting flags come from the same overridable defaults that restoreToFactory uses,
        // so a subclass changes both by overriding one getter.
        openResults = getOpenResultFactorySetting();
        makeLog = getMakeLogFactorySetting();
        // init must run in the constructor because next(), setTypeRestrictor and
        // getSaveInFolderStep all use the saveInFolderStep it creates.
        init();
    }

    @Override
    public AlgoParameters getParameters() {
        return parameters;
    }

    public void setTypeRestrictor(TypeRestrictor typeRestrictor) {
        saveInFolderStep.setTypeRestrictor(typeRestrictor);
    }

    @Override
    public boolean isCommitable() {
        // This step has nothing to validate, so it can always be committed.
        return true;
    }

    @Override
    public final void restoreToFactory() {
        // In save-only mode the factory default is ignored and results are never opened; makeLog
        // is reset the same way either way.
        if (!saveOnly) {
            openResults = getOpenResultFactorySetting();
        } else {
            openResults = false;
        }
        makeLog = getMakeLogFactorySetting();
        // The subclass flags are reset before the base class resets its own state.
        super.restoreToFactory();
    }

    protected boolean getOpenResultFactorySetting() {
        return true;
    }

    protected boolean getMakeLogFactorySetting() {
        return false;
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // cleanup may run before or without init, so a missing step is skipped instead of
        // dereferenced.
        if (saveInFolderStep == null) {
            return;
        }
        saveInFolderStep.cleanup();
    }

    public void cleanNavigators() {
        if (saveInFolderStep == null) {
            return;
        }
        saveInFolderStep.cleanNavigators();
    }
    private AlgoSaveWizardStepView view;

    private void init() {
        // The anonymous subclass works out its description once, when the step is built, and
        // getDescription returns that same value each time.
        saveInFolderStep = new SaveInFolderStep() {
            private final String description = decode("", 49, 18, 40, 53, 51);

            @Override
            public String getDescription() {
                return description;
            }
        };
        // getShortDescription returns this same title.
        setDescription(ParameterGroup.RESULT_HANDLING.getTitle());
    }

    private static final String UKEY_SEPARATE_FOLDERS = "separate_folders";

    @Override
    public final void loadModel(HashMap map) {
        super.loadModel(map);
        // The base map is loaded first, and the values are read afterwards. A missing open-results
        // entry turns the option off, not back to its default; missing log or folder entries keep
        // their current values.
        Boolean o = (Boolean) getValue(UKEY_OPEN_RESULTS);
        if (o != null) {
            // A stored true is still overridden by save-only mode.
            openResults = saveOnly ? false : o;

        } else {
            openResults = false;
        }
        o = (Boolean) getValue(UKEY_MAKE_LOG);
        if (o != null) {
            makeLog = o;
        }
        o = (Boolean) getValue(UKEY_SEPARATE_FOLDERS);
        if (o != null) {
            useSeparatedFolders = o;
        }
    }

    @Override
    @Deprecated
    public Set<String> getParameterKeys() {
        return Collections.emptySet();
    }

    @Override
    public final HashMap saveModel() {
        // The three flags are stored before the base class builds and returns its map.
        putValue(UKEY_OPEN_RESULTS, openResults);
        putValue(UKEY_MAKE_LOG, makeLog);
        putValue(UKEY_SEPARATE_FOLDERS, useSeparatedFolders);
        return super.saveModel();
    }
    protected SaveInFolderStep saveInFolderStep;

    @Override
    public String getUniqueStepID() {
        return ParameterGroup.RESULT_HANDLING.getId();
    }

    @Override
    public final ClcWizardStepView getView() {
        // The view is made on first use through the overridable createView; the casts in
        // showWarning, setSaveOnly and disableLogOption expect an AlgoSaveWizardStepView.
        if (view == null) {
            view = createView();
        }
        return view;
    }

    protected AlgoSaveWizardStepView createView() {
        return new AlgoSaveWizardStepView(this);
    }

    public boolean openResults() {
        // Save-only mode wins over the stored flag.
        return saveOnly ? false : openResults;
    }

    public void setOpenResults(boolean openResults) {
        this.openResults = saveOnly ? false : openResults;
        fireModelChanged();
    }

    public boolean makeLog() {
        return makeLog;
    }

    public void setMakeLog(boolean makeLog) {
        this.makeLog = makeLog;
        // The flag is still stored when there is no model; only the change notification is
        // skipped.
        if (getModel() == null) {
            return;
        }
        fireModelChanged();
    }

    @Override
    public ClcWizardStepModel next() {
        // Opening results ends the wizard here. A batch run with a shared folder also ends here;
        // for example, batch mode on, separate folders off and openResults false returns null.
        // Every other case goes on to the folder step.
        if (openResults) {
            return null;
        }
        if (isInBatchMode && !useSeparatedFolders) {
            return null;
        }
        return saveInFolderStep;
    }

    public SaveInFolderStep getSaveInFolderStep() {
        return saveInFolderStep;
    }

    public void showWarning(String s) {
        ((AlgoSaveWizardStepView) getView()).showWarning(s);
    }
    private boolean saveOnly = false;

    public final void setSaveOnly(boolean saveOnly) {
        if (saveOnly) {
            // Turning save-only on clears the flag and fires a change; turning it off leaves
            // openResults false until it is set again.
            setOpenResults(false);
        }
        this.saveOnly = saveOnly;
        ((AlgoSaveWizardStepView) getView()).setSaveOnly(saveOnly);
    }

    public void disableLogOption(boolean disabled) {
        if (disabled) {
            // Disabling the option forces logging on first; enabling it leaves the current value
            // unchanged.
            setMakeLog(true);
        }
        ((AlgoSaveWizardStepView) getView()).disableLogOption(disabled);
    }

    public boolean saveLocationNeeded(AlgoParameters parameters) {
        // A location is requested whatever parameters are passed.
        return true;
    }

    @Override
    public String getShortDescription() {
        return getDescription();
    }
    private boolean useSeparatedFolders = false;

    /**
     * Batch mode: decides if the results should be saved in separate folders.
     */
    public void setUseSeparateFolders(boolean separate) {
        // The value is persisted under the separate-folders key, and next() looks at it only in
        // batch mode.
        useSeparatedFolders = separate;
        fireModelChanged();
    }

    /**
     * Batch mode: decides if the results should be saved in separate folders.
     */
    public boolean useSeparateFolders() {
        return useSeparatedFolders;
    }

    private boolean useSeparateFoldersOption = false;

    public void setUseSeparateFoldersOption(boolean separate) {
        // Unlike setUseSeparateFolders, this fires no change event and is not written by
        // saveModel.
        useSeparateFoldersOption = separate;
    }

    public boolean useSeparateFoldersOption() {
        return useSeparateFoldersOption;
    }
}
