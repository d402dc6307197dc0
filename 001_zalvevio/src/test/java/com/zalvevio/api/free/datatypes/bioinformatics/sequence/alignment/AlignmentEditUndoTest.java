/*
 * Checks that alignment edits are taken back and made again by the alignment's undo manager. One
 * test runs the model edit alone; two more go through an open alignment editor, its Delete action,
 * its marked-row removal and its Copy. Editor work runs on the Swing event thread, and the
 * assertions run after invokeAndWait has returned.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.math.misc.SingleBool;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardAction;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.plugins.editors.graphics.alignment.FreeAlignmentEditor;
import com.zalvevio.plugins.editors.graphics.alignment.SequenceMarkCheckbox;
import com.zalvevio.plugins.editors.graphics.alignment.actions.RemoveMarkedAlignmentSequencesAction;

import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Edit selection in the alignment editor replaces a row's residues in one undo block, as the action
 * does: Undo takes back exactly that edit (rows and residues) and Redo makes it again.
 */
public class AlignmentEditUndoTest {

    @Test
    public void editSelectionUndoesAndRedoes() {
        // Only the factories are set up; this test works on the alignment model without a
        // workbench.
        FactoryManager.setInstance(new FactoryManagerImpl());
        Alignment alignment = WorkbenchFixture.alignment("ACGTACGTAC--GTA", "ACGTTCGTACAAGTA");
        String[] before = { alignment.getSequenceString(0), alignment.getSequenceString(1) };
        // The start and end calls make the replacement one undo step, so a single undo() reverts
        // all of it.
        alignment.startUndoAndEventBlock("edit");
        // The expected row is AC, then eight Ts, then TAC--GTA: the five symbols GTACG at indices
        // 2..6 are replaced, and the row grows from 15 to 18 columns.
        AlignmentTools.replaceSymbols(alignment, 0, AlphabetTools.convertToBytes("TTTTTTTT", alignment.getSequence(0).getAlphabet()),
                2, 7, new SingleBool(false), new SingleBool(false));
        alignment.endUndoAndEventBlock();
        String[] after = { alignment.getSequenceString(0), alignment.getSequenceString(1) };
        assertEquals("ACTTTTTTTTTAC--GTA", after[0]);
        alignment.getUndoManager().undo();
        assertEquals(before[0] + " " + before[1], alignment.getSequenceString(0) + " " + alignment.getSequenceString(1));
        // Without gaps the original row 0 is ACGTACGTAC followed by GTA, 13 residues.
        assertEquals("ACGTACGTACGTA", alignment.getSequence(0).getString());
        alignment.getUndoManager().redo();
        assertEquals(after[0] + " " + after[1], alignment.getSequenceString(0) + " " + alignment.getSequenceString(1));
        // Redo gives back the same strings and still two rows.
        assertEquals(2, alignment.getSequenceCount());
    }

    /**
     * Edit > Delete, which the Delete key runs, is on once a selection is made in the focused alignment view; it deletes
     * the selected columns of the selected row, and Undo takes it back.
     */
    @Test
    public void editDeleteInTheEditorUndoes() throws Exception {
        // Needs the running workbench, because the Delete action comes from its action manager and
        // follows the focused view.
        WorkbenchFixture.start();
        final Alignment alignment = WorkbenchFixture.alignment("ACGTACGTAC--GTA", "ACGTTCGTACAAGTA");
        final ClcAction delete = WorkbenchManager.getSharedInstance().getActionManager().getDeleteAction();
        final JComponent view = WorkbenchFixture.onEventThread(new Callable<JComponent>() {
            public JComponent call() {
                JComponent view = WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace()
                        .edit(new ClcObject[] { alignment }, new FreeAlignmentEditor()).getModelView();
                // Focus is asked for on the event thread; the loop below waits for it to arrive.
                view.requestFocusInWindow();
                return view;
            }
        });
        // Waits up to 100 × 50 ms = 5 s for the view to become the permanent focus owner; if it
        // never does, the isEnabled check fails.
        for (int i = 0; i < 100 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner() != view; i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Region(9, 11) on row 1 covers indices 9 and 10, the CA of ACGTTCGTACAAGTA.
                alignment.getSelection().setSelection(1, new Region(9, 11));
            }
        });
        // Checked only after a selection exists in the focused view.
        assertTrue(delete.isEnabled());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                delete.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, null));
            }
        });
        // Removing CA leaves ACGTTCGTA plus AGTA, 13 symbols padded with two gaps back to 15; row
        // 0 is untouched.
        assertEquals("ACGTACGTAC--GTA ACGTTCGTAAGTA--", alignment.getSequenceString(0) + " " + alignment.getSequenceString(1));
        alignment.getUndoManager().undo();
        assertEquals("ACGTACGTAC--GTA ACGTTCGTACAAGTA", alignment.getSequenceString(0) + " " + alignment.getSequenceString(1));
    }

    /**
     * With the marks shown each row has its check box; a marked row enables Remove marked sequences, which Undo takes
     * back, and after either no row is marked; Copy copies every selected row, one a line.
     */
    @Test
    public void marksEnableRemovalAndCopyTakesEveryRow() throws Exception {
        WorkbenchFixture.start();
        final Alignment alignment = WorkbenchFixture.alignment("ACGTACGTAC", "ACGTTCGTAC", "TTGTACGTAA");
        // The action is taken from the running workbench and given the editor as context after the
        // editor opens.
        final RemoveMarkedAlignmentSequencesAction remove = (RemoveMarkedAlignmentSequencesAction) WorkbenchFixture.action(RemoveMarkedAlignmentSequencesAction.class);
        // Lists carry the boxes and the opened editor out of the event-thread Runnables.
        final List<Object> boxes = new ArrayList<Object>();
        final List<Editor> opened = new ArrayList<Editor>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                FreeAlignmentEditor editor = (FreeAlignmentEditor) WorkbenchManager.getSharedInstance().getWorkspaceManager()
                        .getCurrentWorkspace().edit(new ClcObject[] { alignment }, new FreeAlignmentEditor());
                // Marks are switched on before the canvas is walked, so the check boxes are among
                // its nodes.
                editor.getLayoutModel().setShowMark(true);
                collect(editor.getCanvas().getChildren(), boxes);
                // Row 1 is marked, which is what enables the remove action.
                editor.setMarked(1, true);
                remove.setContext(editor, null);
                opened.add(editor);
            }
        });
        // One check box for each of the three rows.
        assertEquals(3, boxes.size());
        assertTrue(remove.isEnabled());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                remove.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
            }
        });
        // Row 1, ACGTTCGTAC, is gone; rows 0 and 2 remain.
        assertEquals("ACGTACGTAC TTGTACGTAA", alignment.getSequenceString(0) + " " + alignment.getSequenceString(1));
        final FreeAlignmentEditor editor = (FreeAlignmentEditor) opened.get(0);
        assertFalse(editor.isMarked(0) || editor.isMarked(1));
        alignment.getUndoManager().undo();
        assertEquals(3, alignment.getSequenceCount());
        // After undo all three rows are back and none is marked again.
        assertFalse(editor.isMarked(0) || editor.isMarked(1) || editor.isMarked(2));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Columns 2..5 of row 0 are selected, and row 2 is added as a selected row; both
                // give GTAC, from ACGTACGTAC and TTGTACGTAA.
                alignment.getSelection().setSelection(0, new Region(2, 6));
                alignment.getSelection().setSequenceSelected(2, true);
                // what Edit > Copy runs on the focused view of the editor
                JComponent view = opened.get(0).getModelView();
                // Runs the view's own copy entry from its ActionMap, under the same key Edit >
                // Copy uses.
                view.getActionMap().get(ClipBoardAction.KEYID_COPY).actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, ClipBoardAction.KEYID_COPY));
            }
        });
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        // Splitting on \R accepts any line break, so the platform's separator does not matter.
        assertEquals(Arrays.asList("GTAC", "GTAC"), Arrays.asList(copied.split("\\R")));
    }

    /**
     * Walks the node tree depth-first and keeps every SequenceMarkCheckbox.
     */
    private static void collect(List<? extends AbstractDrawingNode> nodes, List<Object> boxes) {
        for (AbstractDrawingNode node : nodes) {
            if (node instanceof SequenceMarkCheckbox) {
                boxes.add(node);
            }
            collect(node.getChildren(), boxes);
        }
    }
}
