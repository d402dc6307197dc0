/*
 * Backs a wizard step that copies cutters from a source CutterListTableModel into a target one and
 * removes them from the target, handing a ModifyCutterListFromPanelStepView to the wizard. Rows
 * picked in the UI arrive here as indices: addCutter reads the cutter at that index of the source
 * model and appends it to the target, while removeCutters forwards the whole index array to the
 * target. The step is always committable, saves no state, and its description is a string built
 * once in the static initializer.
 */
package com.zalvevio.plugins.actions.wizards.modifyenzymelist;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.CutterListTableModel;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.util.HashMap;

public class ModifyCutterListFromPanelStepModel extends ClcWizardStepModel {
    /**
     * Both models are kept as the references given to the constructor, so every add or remove made
     * through this step lands directly in the caller's target model.
     */
    private CutterListTableModel sourceTableModel = null;
    private CutterListTableModel targetTableModel = null;
    /**
     * Created by getView on first request and reused afterwards.
     */
    private ModifyCutterListFromPanelStepView view = null;
    private static final String lookupStrings;

    public ModifyCutterListFromPanelStepModel(CutterListTableModel source, CutterListTableModel target) {
        this.targetTableModel = target;
        this.sourceTableModel = source;
    }

    public void loadModel(HashMap model) {
    }

    public HashMap saveModel() {
        return null;
    }

    @Override
    public boolean isCommitable() {
        return true;
    }

    @Override
    public String getUniqueStepID() {
        return null;
    }

    public String getDescription() {
        return lookupStrings;
    }

    @Override
    public ClcWizardStepView getView() {
        // While traceEnabled is false the view is built on the first call and the same instance is
        // returned after that, so the step keeps one set of components.
        ModifyCutterListFromPanelStepView current = this.view;
        if (!ModifyCutterListStepView.traceEnabled) {
            if (current == null) {
                this.view = new ModifyCutterListFromPanelStepView(this);
            }
            current = this.view;
        }
        return current;
    }

    @Override
    public ClcWizardStepModel next() {
        return null;
    }

    public CutterListTableModel getSourceModel() {
        return this.sourceTableModel;
    }

    /**
     * The indices are positions in the target model, not sorted view rows.
     */
    public void removeCutters(int[] selected) {
        this.targetTableModel.removeCutter(selected);
    }

    public SequenceCutter getCutter(int index) {
        return this.getSourceModel().getCutter(index);
    }

    public CutterListTableModel getTargetModel() {
        return this.targetTableModel;
    }

    /**
     * index is a source-model position, e.g. index 3 copies the fourth cutter of the source list
     * into the target.
     */
    public void addCutter(int index) {
        this.targetTableModel.addCutter(this.getCutter(index));
    }

	// Decodes the description string
	static {
        // Each character is XORed with a key picked by its position modulo 5 (45, 106, 47, 117,
        // 46, then repeating), and the interned result is what getDescription returns.
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 45;
                    break;
                }
                case 1: {
                    key = 106;
                    break;
                }
                case 2: {
                    key = 47;
                    break;
                }
                case 3: {
                    key = 117;
                    break;
                }
                default: {
                    key = 46;
                }
            }
            chars[pos] = (char)(chars[pos] ^ key);
        }
        lookupStrings = new String(chars).intern();
    }
}
