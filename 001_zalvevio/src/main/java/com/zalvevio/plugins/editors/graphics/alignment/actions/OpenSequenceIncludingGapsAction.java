/*
 * Creates a gapped copy of an assembly's consensus sequence and opens it in a new editor split
 * below the current one. setContext enables the action only in a FreeAssemblyEditor whose cluster
 * has a consensus and only when the selected sequence is that consensus sequence. execute extracts
 * the consensus with Ns for zero coverage, gives it the consensus name and a history entry that
 * refers to the editor's object, and opens it with a bottom split. It then copies the source
 * editor's state onto the new editor on the Swing event thread.
 */
package com.zalvevio.plugins.editors.graphics.alignment.actions;

import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeNameAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.AssemblyEditor;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterConsensus;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterConsensusTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.sequencecluster.FreeAssemblyEditor;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class OpenSequenceIncludingGapsAction extends AbstractSequenceTypeNameAction {

    private static final long serialVersionUID = 6522988050474208651L;

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
    }

    @Override
    public String getName() {
        // Entry 2 of the table built once at class load is the action name; entry 3 is the class
        // key, entry 1 the icon and entry 0 the history entry title.
        return lookupStrings[2];
    }

    @Override
    public int getPreferredMenuLocation() {
        return 21;
    }

    @Override
    public void setContext(SequenceTypeEditor editor, Sequence sequence) {
        super.setContext(editor, sequence);
        if (editor instanceof FreeAssemblyEditor) {
            FreeAssemblyEditor assemblyEditor = (FreeAssemblyEditor) editor;
            SequenceClusterConsensus clusterConsensus = assemblyEditor.getCluster().getConsensus();
            if (clusterConsensus != null) {
                // The comparison is by reference, so the action is enabled only for the consensus
                // sequence object itself, not for an equal copy of it.
                setEnabled(sequence == clusterConsensus.getSequence());
            }
            else {
                setEnabled(false);
            }
        }
        else {
            setEnabled(false);
        }
    }

    protected void execute(ActionEvent event) {
        // Any editor that is not an AssemblyEditor makes the action a no-op, as does a cluster
        // without a consensus.
        if (!(editor instanceof AssemblyEditor)) {
            return;
        }
        AssemblyEditor assemblyEditor = (AssemblyEditor) editor;
        final AssemblySequenceCluster cluster = assemblyEditor.getCluster();
        final SequenceClusterConsensus clusterConsensus = cluster.getConsensus();
        if (clusterConsensus == null) {
            return;
        }
        // The extracted sequence is a fresh object, so renaming it and adding history here does
        // not alter the cluster's own consensus.
        Sequence sequence = extractConsensusSequence(cluster);
        // The name and history changes are made inside a no-undo block, which is closed before the
        // sequence goes to the editor area.
        sequence.startNoUndoBlock();
        sequence.setName(clusterConsensus.getSequence().getName());
        HistoryEntry seqHistoryEntry = new HistoryEntry(lookupStrings[0], manager);
        seqHistoryEntry.addReferredObject(editor.getObject());
        sequence.addHistory(seqHistoryEntry);
        sequence.endNoUndoBlock();
        EditorArea currentEditorArea = getManager().getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea();
        // Without a current editor area the extracted sequence is dropped and nothing is opened.
        if (currentEditorArea == null) {
            return;
        }
        final Editor e = currentEditorArea.doBottomSplit(new ClcObject[] { sequence });
        // The state copy runs later on the Swing event dispatch thread, after the split has
        // returned its editor.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (!(e instanceof SequenceTypeEditor)) {
                    return;
                }
                // The local variable shadows the action's editor field, so the next line uses
                // OpenSequenceIncludingGapsAction.this.editor to read the source editor's state.
                Editor editor = e;
                ((SequenceTypeEditor) editor).setState(OpenSequenceIncludingGapsAction.this.editor.getState());
            }
        });
    }

    protected Sequence extractConsensusSequence(AssemblySequenceCluster cluster) {
        try {
            return SequenceClusterConsensusTools.extractConsensusWithNsForZeroCoverage(cluster, NullActivity.INSTANCE);
        }
        catch (InterruptedException e) {
            // The extraction declares InterruptedException, and this code treats it as impossible.
            // It rethrows it as an unchecked AssertionError, so callers need not declare it.
            throw new AssertionError(e);
        }
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return lookupStrings[3];
    }

    @Override
    public ClcIcon createIcon() {
        return new DefaultClcIcon(lookupStrings[1]);
    }

    private static final String[] lookupStrings = {
            decode(""), decode(""), decode(""), decode("")
    };

    // Reverses the XOR encoding of the stored string literals.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is picked by position modulo 5, so the five keys repeat along the string.
            // For example, index 7 gives 7 % 5 = 2 and takes key 89.
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical String instance for the resulting contents.
        return new String(chars).intern();
    }
}
