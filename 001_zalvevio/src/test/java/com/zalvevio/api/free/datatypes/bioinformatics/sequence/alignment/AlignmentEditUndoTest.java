package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.math.misc.SingleBool;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.plugins.editors.graphics.alignment.FreeAlignmentEditor;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Edit selection in the alignment editor replaces a row's residues in one undo block, as the action
 * does: Undo takes back exactly that edit (rows and residues) and Redo makes it again.
 */
public class AlignmentEditUndoTest {

    @Test
    public void editSelectionUndoesAndRedoes() {
        FactoryManager.setInstance(new FactoryManagerImpl());
        Alignment alignment = WorkbenchFixture.alignment("ACGTACGTAC--GTA", "ACGTTCGTACAAGTA");
        String[] before = { alignment.getSequenceString(0), alignment.getSequenceString(1) };
        alignment.startUndoAndEventBlock("edit");
        AlignmentTools.replaceSymbols(alignment, 0, AlphabetTools.convertToBytes("TTTTTTTT", alignment.getSequence(0).getAlphabet()),
                2, 7, new SingleBool(false), new SingleBool(false));
        alignment.endUndoAndEventBlock();
        String[] after = { alignment.getSequenceString(0), alignment.getSequenceString(1) };
        assertEquals("ACTTTTTTTTTAC--GTA", after[0]);
        alignment.getUndoManager().undo();
        assertEquals(before[0] + " " + before[1], alignment.getSequenceString(0) + " " + alignment.getSequenceString(1));
        assertEquals("ACGTACGTACGTA", alignment.getSequence(0).getString());
        alignment.getUndoManager().redo();
        assertEquals(after[0] + " " + after[1], alignment.getSequenceString(0) + " " + alignment.getSequenceString(1));
        assertEquals(2, alignment.getSequenceCount());
    }

    /** Edit > Delete in the alignment editor deletes the selected columns of the selected row; Undo takes it back. */
    @Test
    public void editDeleteInTheEditorUndoes() throws Exception {
        WorkbenchFixture.start();
        final Alignment alignment = WorkbenchFixture.alignment("ACGTACGTAC--GTA", "ACGTTCGTACAAGTA");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Editor editor = WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace()
                        .edit(new ClcObject[] { alignment }, new FreeAlignmentEditor());
                alignment.getSelection().setSelection(1, new Region(9, 11));
                editor.deleteSelection();
            }
        });
        assertEquals("ACGTACGTAC--GTA ACGTTCGTAAGTA--", alignment.getSequenceString(0) + " " + alignment.getSequenceString(1));
        alignment.getUndoManager().undo();
        assertEquals("ACGTACGTAC--GTA ACGTTCGTACAAGTA", alignment.getSequenceString(0) + " " + alignment.getSequenceString(1));
    }
}
