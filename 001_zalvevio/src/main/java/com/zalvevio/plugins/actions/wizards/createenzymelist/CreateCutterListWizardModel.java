/*
 * Wizard model that holds the source table of cutters the user can pick from and supplies this
 * wizard's single step. While mode is 0, createStep builds the CreateCutterListStepModel on first
 * use and returns that same instance afterwards. The step reaches back through getTableModel to
 * fill its upper table, and cleanup passes on to the step only if one was created.
 */
package com.zalvevio.plugins.actions.wizards.createenzymelist;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterListTableModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.components.dynamic_wizard.createobject.CreateObjectStep;
import com.zalvevio.framework.components.dynamic_wizard.createobject.CreateObjectWizard;

/**
 * This is a model class for a wizard created according to the MVC
 * pattern.
 */

public class CreateCutterListWizardModel extends CreateObjectWizard {

    /**
     * Filled by createStep on its first call and read again by cleanup.
     */
    private CreateCutterListStepModel stepModel = null;
    /**
     * The source table shown in the step's upper table; the step reads it through getTableModel.
     */
    private SequenceCutterListTableModel cutterModel = null;

    public CreateCutterListWizardModel(WorkbenchManager workbenchmanager, String selection,
                                       SequenceCutterListTableModel cutterModel) {
        super(workbenchmanager, selection);
        this.cutterModel = cutterModel;
    }

    public SequenceCutterListTableModel getTableModel() {
        return cutterModel;
    }

    /**
     * This constructor leaves cutterModel null, so getTableModel returns null for wizards built
     * through it.
     */
    protected CreateCutterListWizardModel(WorkbenchManager workbenchmanager, String selection) {
        super(workbenchmanager, selection);
    }

    @Override
    protected CreateObjectStep createStep() {
        CreateCutterListStepModel step = stepModel;
        // With mode 0, the first call creates the step and later calls return the same object.
        if (CreateCutterListStepView.mode == 0) {
            if (step == null) {
                stepModel = new CreateCutterListStepModel();
            }
            step = stepModel;
        }
        return step;
    }

    /**
     * Set once in the static block below and returned by getDescription.
     */
    private static final String description;

    static {
        // XOR-decode the string constant
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);

        description = new String(chars).intern();

    }

    public String getDescription() {
        return description;
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // Runs super.cleanup first; with mode 0 and no step created yet, it stops there, and
        // otherwise it also cleans up the step.
        CreateCutterListStepModel step = stepModel;
        if (CreateCutterListStepView.mode == 0) {
            if (step == null) {
                return;
            }
            step = stepModel;
        }
        step.cleanup();
    }
}
