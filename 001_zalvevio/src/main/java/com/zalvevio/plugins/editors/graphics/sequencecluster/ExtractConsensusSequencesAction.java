/*
 * Turns the selected clusters of a list into sequences and runs the job through the save wizard in
 * AlgoActionTools. The job creates a sequence for each selected cluster with createSequence. It
 * posts a single sequence directly, or collects several into a SequenceList named after the
 * cluster list. When the result is opened, it is shown in a bottom split of the current editor
 * area. The state returned by the wizard call is stored for the next run.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.algorithm.AlgoActionTools;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@Deprecated
final class ExtractConsensusSequencesAction extends AbstractSequenceClusterListAction implements StatefulAction {

    private static final long serialVersionUID = 7701531554628335289L;

    private Serializable userState;

    /**
     * All ten entries are filled in the static block. Index 0 and 3 to 5 feed the name, tooltip
     * and icon, 1 and 2 the result type, 6 to 8 the sequence names, history and description, and 9
     * the class key.
     */
    private static final String[] messages;

    static {
        messages = new String[10];
        for (int i = 0; i < messages.length; i++) {
            messages[i] = decode("", 22, 14, 94, 69, 7);
        }
    }

    // Decodes a string constant by XOR-ing each character with a repeating key.
    private static String decode(String value, int... key) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    ExtractConsensusSequencesAction(WorkbenchManager manager, SequenceClusterList list) {
        super(manager, list);
    }

    /**
     * Sorts the inherited selectedIndices array in place, so output sequences follow the order of
     * the cluster list, not the order of selection. The callbacks below run later and read that
     * sorted array.
     */
    protected void execute(ActionEvent event) throws Exception {
        final List allClusters = this.clusterList.getAllClusters();
        Arrays.sort(this.selectedIndices);
        this.userState = AlgoActionTools.executeWithSaveStepWithUserState(this.manager, this, new AlgoActionTools.AlgoSpec() {
            private static final String[] labels;

            static {
                labels = new String[5];
                for (int i = 0; i < labels.length; i++) {
                    labels[i] = decode("", 24, 84, 112, 120, 3);
                }
            }

            @Override
            public void execute(Activity activity, OutputHandler handler, CallableExecutor executor) throws AlgoException, InterruptedException {
                boolean disabled = FreeSequenceClusterEditor.disabledFlag;
                // The status line gives the selection count with the result type plus labels[1],
                // formatted as an integer.
                handler.postStatus(labels[3] + StringTools.getCountString(ExtractConsensusSequencesAction.this.selectedIndices.length, ExtractConsensusSequencesAction.this.getResultType() + labels[1], NumberFormat.getIntegerInstance()), null);
                String resultType = StringTools.capitalizeFirstLetter(ExtractConsensusSequencesAction.this.getResultType());
                ClcObject output;
                // A single selection, with disabledFlag false, posts one bare sequence and skips
                // the list. Any other case builds a SequenceList.
                if (ExtractConsensusSequencesAction.this.selectedIndices.length == 1 && !disabled) {
                    int index = ExtractConsensusSequencesAction.this.selectedIndices[0];
                    ClcObject object = (ClcObject) allClusters.get(index);
                    output = ExtractConsensusSequencesAction.this.createSequence(object);
                    if (!disabled) {
                        handler.postOutputObjects(Collections.singletonList(output), null);
                        return;
                    }
                }

                SequenceListBuilder builder = FactoryManager.getInstance().getSequenceListFactory().createBuilder();

                for (int i = 0; i < ExtractConsensusSequencesAction.this.selectedIndices.length; i++) {
                    int index = ExtractConsensusSequencesAction.this.selectedIndices[i];
                    builder.addSequence(ExtractConsensusSequencesAction.this.createSequence((ClcObject) allClusters.get(index)));
                    // Cancellation and progress are checked only when i is a multiple of 256 (0,
                    // 256, 512, …). With 1000 selected clusters, progress is reported as 0, 0.256,
                    // 0.512 and 0.768.
                    if ((i & 255) == 0) {
                        activity.checkStop();
                        activity.setProgress((double) i / ExtractConsensusSequencesAction.this.selectedIndices.length);
                    }
                }

                handler.postStatus(labels[0], null);
                SequenceList list = builder.finish();
                list.startNoUndoBlock();
                // The list name is the capitalised result type, then labels[2], then the cluster
                // list's name. Its history entry refers back to the cluster list.
                HistoryEntry entry = new HistoryEntry(resultType + labels[4], ExtractConsensusSequencesAction.this.getManager());
                entry.addReferredObject(ExtractConsensusSequencesAction.this.clusterList);
                list.setName(resultType + labels[2] + ExtractConsensusSequencesAction.this.clusterList.getName());
                list.addHistory(entry);
                list.endNoUndoBlock();
                output = list;
                handler.postOutputObjects(Collections.singletonList(output), null);
            }
        }, new AlgoActionTools.OpenObject() {
            @Override
            public Collection<ClcObject> openObjects(Collection<ClcObject> collection, AlgoSaveWizardStepModel model) {
                // Only the first output object is opened, so the collection must not be empty;
                // next() would throw on an empty one.
                ClcObject object = (ClcObject) collection.iterator().next();

                try {
                    ExtractConsensusSequencesAction.this.manager.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea().doBottomSplit(new ClcObject[]{object});
                    return Collections.emptyList();
                } catch (Exception e) {
                    e.printStackTrace();
                    return Collections.singletonList(object);
                }
            }
        }, this.userState);
    }

    /**
     * Plain sequences are used as they come from createObject. Assembly clusters give their main
     * sequence when the cluster is de novo, and their consensus sequence otherwise; they are then
     * renamed and described. Every result gets a history entry that refers to the cluster list.
     */
    private Sequence createSequence(ClcObject object) {
        Sequence sequence;
        if (object instanceof Sequence) {
            sequence = (Sequence) object.createObject();
        } else {
            AssemblySequenceCluster assemblyCluster = (AssemblySequenceCluster) object;
            if (assemblyCluster.isDeNovoResult()) {
                sequence = (Sequence) assemblyCluster.getMainSequence().createObject();
            } else {
                sequence = (Sequence) assemblyCluster.getConsensus().getSequence().createObject();
            }

            sequence.startNoUndoBlock();
            if (object instanceof AssemblySequenceCluster) {
                // The name is prefixed with messages[7] only for lists that are not de novo. De
                // novo sequences keep the name createObject gave them.
                if (!this.clusterList.isDeNovoResult()) {
                    sequence.setName(messages[7] + object.getName());
                }

                // messages[8] is used as a format string, filled with the average coverage of the
                // cluster's global alignment.
                sequence.setDescription(String.format(messages[8], assemblyCluster.getGlobalAlignment().getAverageCoverage()));
            }
            sequence.endNoUndoBlock();
        }

        // The history entry is added to both plain and assembly-derived sequences, each time
        // inside its own no-undo block.
        sequence.startNoUndoBlock();
        String resultType = StringTools.capitalizeFirstLetter(this.getResultType());
        HistoryEntry entry = new HistoryEntry(resultType + messages[6], this.getManager());
        entry.addReferredObject(this.clusterList);
        sequence.addHistory(entry);
        sequence.endNoUndoBlock();
        return sequence;
    }

    @Override
    public String getName() {
        return messages[0] + StringTools.capitalizeFirstLetter(this.getResultType());
    }

    @Override
    public String getToolTip() {
        return messages[3] + this.getResultType() + messages[4];
    }

    /**
     * This word is reused in the action name, the tooltip, the status line and both history
     * entries. It is messages[1] for de novo lists and messages[2] for all others.
     */
    private String getResultType() {
        return this.clusterList.isDeNovoResult() ? messages[1] : messages[2];
    }

    @Override
    public String getClassKey() {
        return messages[9];
    }

    public ClcIcon createIcon() {
        return new DefaultClcIcon(messages[5]);
    }

    @Override
    public Serializable getUserState() {
        return this.userState;
    }

    @Override
    public void setUserState(Serializable userState) {
        this.userState = userState;
    }
}
