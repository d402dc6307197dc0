/*
 * Extracts consensus sequences from the clusters selected in a sequence cluster list. For a de
 * novo list, execute hands the work to ExtractConsensusSequencesAction. Otherwise, or when
 * FreeSequenceClusterEditor.disabledFlag is set, it runs the nested algo action, which builds an
 * ExtractConsensusSequenceAlgo over the selected clusters. That algo action gets its name, wizard
 * steps and icon from the shared helper. Wizard state is passed into each action before it runs
 * and read back afterwards, so the next run starts from the last settings.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.base.algo.consensussequenceextraction.ExtractConsensusSequenceAlgo;
import com.zalvevio.wb.actions.consensussequenceextraction.ExtractConsensusSequenceWizardHelper;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.List;

public class ExtractConsensusSequenceClusterListAction extends AbstractSequenceClusterListAction implements StatefulAction {

    private static final long serialVersionUID = 1960578744388948410L;

    /**
     * Wizard state kept between runs. It is handed to whichever action execute creates, and
     * replaced by that action's state once it finishes.
     */
    private Serializable userState;

    /**
     * Helper created once, as an anonymous subclass in the static block. The nested algo action
     * gets its name, first wizard step and save step from it.
     */
    private static final ExtractConsensusSequenceWizardHelper actionFactory;

    public static final String classKey;

    public static final String defaultName;

    public static final String deNovoName;

    private static final String iconPath;

    static {
        // These values are set once, when the class is initialised. getName picks deNovoName or
        // defaultName, and createIcon uses iconPath only for de novo lists.
        iconPath = decode("", 63, 31, 31, 7, 89);
        deNovoName = decode("", 63, 31, 31, 7, 89);
        defaultName = decode("", 63, 31, 31, 7, 89);
        classKey = decode("", 63, 31, 31, 7, 89);
        actionFactory = new ExtractConsensusSequenceWizardHelper() {
        };
    }

    // Decodes a string constant by XOR-ing each character with a repeating key.
    private static String decode(String value, int... key) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    public ExtractConsensusSequenceClusterListAction(WorkbenchManager manager, SequenceClusterList list) {
        super(manager, list);
    }

    /**
     * Reads the flag from the cluster list on every call, so getName, createIcon and execute all
     * follow the list's current state.
     */
    protected boolean isDeNovo() {
        return this.clusterList.isDeNovoResult();
    }

    @Override
    public Serializable getUserState() {
        return this.userState;
    }

    @Override
    public void setUserState(Serializable userState) {
        this.userState = userState;
    }

    @Override
    public String getClassKey() {
        return classKey;
    }

    @Override
    public String getName() {
        return this.isDeNovo() ? deNovoName : defaultName;
    }

    /**
     * Each branch copies userState into the new action, calls init with the manager and then runs
     * it. Only after the run does it copy the action's state back, so a state changed in the
     * wizard is kept for the next run.
     */
    protected void execute(ActionEvent event) throws Exception {
        if (this.isDeNovo()) {
            ExtractConsensusSequencesAction action = new ExtractConsensusSequencesAction(this.manager, this.clusterList);
            action.setUserState(this.userState);
            action.init(this.manager);
            action.setSelectedIndices(this.selectedIndices);
            action.execute(event);
            this.userState = action.getUserState();
            // When disabledFlag is false, the delegated run is the whole job and execute returns
            // here. When it is true, control falls through and the algo action below runs as well.
            if (!FreeSequenceClusterEditor.disabledFlag) {
                return;
            }
        }

        // The algo action is an inner class, so it reads this action's clusterList and
        // selectedIndices directly instead of receiving copies.
        ExtractConsensusSequenceClusterListAction.ExtractConsensusSequenceClusterListAlgoAction algoAction = new ExtractConsensusSequenceClusterListAction.ExtractConsensusSequenceClusterListAlgoAction();
        algoAction.setUserState(this.userState);
        algoAction.init(this.manager);
        algoAction.actionPerformed(event);
        this.userState = algoAction.getUserState();
    }

    /**
     * De novo lists get an icon built from iconPath, and all other lists get the helper's shared
     * icon.
     */
    public ClcIcon createIcon() {
        return this.isDeNovo() ? new DefaultClcIcon(iconPath) : ExtractConsensusSequenceWizardHelper.createIcon();
    }

    /**
     * Algo action that turns the selected clusters into the input of an
     * ExtractConsensusSequenceAlgo and builds its output name.
     */
    public class ExtractConsensusSequenceClusterListAlgoAction extends AlgoAction {
        private static final long serialVersionUID = 8144082493544980976L;
        public static final String classKey;
        private static final String[] labels;

        static {
            // labels[0] and labels[1] are joined into the output name in createAlgo.
            classKey = decode("", 120, 15, 26, 100, 3);
            labels = new String[]{
                    decode("", 120, 15, 26, 100, 3),
                    decode("", 120, 15, 26, 100, 3)
            };
        }

        @Override
        public String getClassKey() {
            return classKey;
        }

        @Override
        protected void execute(ActionEvent event) throws Exception {
            super.execute(event);
        }

        protected void addToActionGroup() {
        }

        protected ClcIcon createIcon() {
            return ExtractConsensusSequenceWizardHelper.createIcon();
        }

        /**
         * With disabledFlag false, the output name is the list name, then a single space if every
         * cluster is selected or labels[0] if not, then labels[1]. For example, a list of 5
         * clusters with all 5 selected gives list name + " " + labels[1]. With the flag set, the
         * name is the list name followed by labels[1].
         */
        @Override
        public Algo createAlgo() {
            ExtractConsensusSequenceAlgo algo = new ExtractConsensusSequenceAlgo(manager);
            StringBuilder builder = new StringBuilder();
            String name = ExtractConsensusSequenceClusterListAction.this.clusterList.getName();
            if (!FreeSequenceClusterEditor.disabledFlag) {
                builder = builder.append(name);
                name = ExtractConsensusSequenceClusterListAction.this.clusterList.size() == ExtractConsensusSequenceClusterListAction.this.selectedIndices.length ? " " : labels[0];
            }

            algo.setOutputName(builder.append(name).append(labels[1]).toString());
            return algo;
        }

        @Override
        public MultiSelectRestrictor createRestrictor(AlgoAction.WarningReceptor receptor) {
            return null;
        }

        @Override
        public String getName() {
            return ExtractConsensusSequenceClusterListAction.actionFactory.getName();
        }

        @Override
        public ClcWizardStepModel getFirstStep(AlgoParameters parameters, ClcWizardStepModel model) {
            return ExtractConsensusSequenceClusterListAction.actionFactory.createWizardFirstStep(parameters, model);
        }

        @Override
        protected AlgoSaveWizardStepModel getAlgoSaveWizardStepModel(AlgoParameters parameters) {
            return ExtractConsensusSequenceClusterListAction.actionFactory.createSaveStep(parameters);
        }

        /**
         * Maps each selected index to the cluster at that position in getAllClusters, keeping the
         * order of selectedIndices.
         */
        protected ClcObject[] getInputObjectsFromAction() {
            boolean disabled = FreeSequenceClusterEditor.disabledFlag;
            List allClusters = ExtractConsensusSequenceClusterListAction.this.clusterList.getAllClusters();
            ClcObject[] objects = new ClcObject[ExtractConsensusSequenceClusterListAction.this.selectedIndices.length];

            for (int i = 0; i < objects.length; i++) {
                // With disabledFlag set, the loop stops at once, so the array keeps its full
                // length but every slot stays null.
                if (disabled) {
                    break;
                }
                objects[i] = (ClcObject) allClusters.get(ExtractConsensusSequenceClusterListAction.this.selectedIndices[i]);
            }

            return objects;
        }
    }
}
