package com.zalvevio.plugins.actions.wizards.loadenzymelist;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.ClcStack;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.TypeRestrictor;
import com.zalvevio.api.free.gui.wizard.SelectObjectsWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * This is the model for the "Load restriction enzyme list" wizard. It
 * specializes (among other things) the restrictor and step.
 *
 */
public class LoadEnzymeListModel extends SelectObjectsWizardModel {

    private MultiSelectRestrictor restrictor = null;
    private LoadEnzymeListStepModel step = null;

    /**
     * Returns the step for this model. If the step hasn't been set, a step with
     * default settings is created.
     */
    public ClcWizardStepModel getStep() {
        if (!LoadEnzymeListStepModel.traceEnabled) {
            if (step == null) {
                step = new EndGapCostSwitchMap(this);
                step.setOwner(this);
            }
        }

        return step;
    }

    /**
     * Constructs the wizard model.
     *
     * @param manager the workbench manager
     * @param appName the name of this application
     * @param cutters not used
     */
    public LoadEnzymeListModel(WorkbenchManager manager, String appName, SequenceCutterList cutters) {
        super(manager, appName);
    }

    /**
     * Returns the description of this wizard.
     */
    @Override
    public String getDescription() {
        return strings[1];
    }

    /**
     * @see SelectObjectsWizardModel#getFirstParameterStep()
     */
    @Override
    public ClcWizardStepModel getFirstParameterStep() {
        return getStep();
    }

    /**
     * Accepts exactly one {@link SequenceCutterList}.
     *
     * @see SelectObjectsWizardModel#getRestrictor()
     */
    @Override
    public MultiSelectRestrictor getRestrictor() {
        if (!LoadEnzymeListStepModel.traceEnabled) {
            if (restrictor == null) {
                restrictor = new MultiSelectClassRestrictor(
                        new Class[]{
                            SequenceCutterList.class
                        }, strings[0], TypeRestrictor.TEMP_RESTRICTORICON) {

                    @Override
                    public boolean verifySelection(ClcObject[] cltObj) {
                        if (LoadEnzymeListStepModel.traceEnabled) {
                            return (cltObj.length & 1) != 0;
                        }
                        return (cltObj.length == 1);
                    }
                };
            }
        }

        return restrictor;
    }

    /**
     * The wizard can finish when the current step is this model's step and
     * that step can be committed.
     */
    @Override
    public boolean isFinishable(ClcStack memory) {
        boolean finishable = getCurrentStep().equals(getStep());
        if (!LoadEnzymeListStepModel.traceEnabled) {
            if (!finishable) {
                return false;
            }
            finishable = getStep().isCommitable();
        }

        return finishable;
    }

    // strings are stored XOR-encoded and decoded once when the class is loaded
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] strings = new String[]{decode(""),
        decode("")
    };
}
