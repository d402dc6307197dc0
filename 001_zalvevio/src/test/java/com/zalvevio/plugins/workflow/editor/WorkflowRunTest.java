package com.zalvevio.plugins.workflow.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.clc.workflow.WorkflowActionFactory;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowWriteable;
import com.zalvevio.api.clc.workflows.WorkflowFactory;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.plugins.workflow.actions.NewWorkflowAction;
import com.zalvevio.wb.actions.orf.OpenReadingFramesAction;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A new workflow from the File menu, built as the designer builds it (workflow input, ORF finding, workflow
 * output, connected), is valid and runs through the action that the designer's Run button uses, on imported
 * sequences, and gives the ORF.
 */
public class WorkflowRunTest {

	/** An element as the designer's toolbox makes it; the name that an output asks for is confirmed as proposed. */
	private static EditableWorkflowElement element(final WorkflowEditor editor, final ClcPlugin plugin) throws Exception {
		FutureTask<EditableWorkflowElement> made = new FutureTask<EditableWorkflowElement>(
				() -> ((WorkflowEditor3) editor.editorContext).pluginLookup.createElement(plugin, plugin.getName()));
		SwingUtilities.invokeLater(made);
		for (int i = 0; i < 100 && !made.isDone(); i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof ClcDialog && window.isShowing()) {
					SwingUtilities.invokeAndWait(() -> ((ClcDialog) window).getConfirmButton().doClick());
				}
			}
			Thread.sleep(100);
		}
		return made.get(1, TimeUnit.SECONDS);
	}

	@Test
	public void orfWorkflowRunsOnImportedSequences() throws Exception {
		WorkbenchFixture.start();
		WorkbenchManager manager = WorkbenchManager.getSharedInstance();
		// a 465-base sequence with one ORF from 37 to 429 (stop codon included)
		StringBuilder orf = new StringBuilder("ATG");
		for (int i = 0; i < 129; i++) {
			orf.append("GCT");
		}
		String flank = "CCCCCGGGGGCCCCCGGGGGCCCCCGGGGGCCCCCG";
		String fasta = ">orfseq\n" + flank + orf + "TAA" + flank + "\n>plain\n" + "ACGTTGCA".repeat(40) + "\n";
		ClcObject sequences = WorkbenchFixture.imported(fasta);

		WorkflowEditor editor = WorkbenchFixture.onEventThread(() -> {
			WorkbenchFixture.action(NewWorkflowAction.class).actionPerformed(new ActionEvent(manager.getMainFrame(), 0, ""));
			return (WorkflowEditor) manager.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea().getCurrentEditor();
		});
		EditableWorkflowWriteable workflow = editor.workflow;
		EditableWorkflowElement input = element(editor, WorkflowEditor.inputAction);
		EditableWorkflowElement tool = element(editor, WorkbenchFixture.action(OpenReadingFramesAction.class));
		EditableWorkflowElement output = element(editor, WorkflowEditor.outputAction);
		WorkbenchFixture.onEventThread(() -> {
			editor.editorContext.markElements(Arrays.asList(input, tool, output));
			editor.editorContext.removeConnection(WorkflowFactory.getInstance().createWorkflowConnection(input, tool, tool.getInputHandlers().iterator().next(), null));
			return editor.editorContext.removeConnection(WorkflowFactory.getInstance().createWorkflowConnection(tool, output, null, tool.getOutputHandlers().iterator().next()));
		});
		assertTrue(new WorkflowValidator(workflow).validate(workflow).isValid());

		AlgoAction run = WorkflowActionFactory.getInstance().newTestWorkflowAction(workflow);
		run.init(manager);
		List<ClcObject> results = WorkbenchFixture.run(run.createAlgo(), sequences);

		assertEquals(1, results.size());
		SequenceList list = (SequenceList) results.get(0);
		assertEquals(2, list.size());
		List<Feature> features = list.getSequence(0).getFeatures();
		assertEquals(1, features.size());
		assertTrue(features.get(0).getRegion().toString(), features.get(0).getRegion().toString().contains("36..426"));
		assertTrue(list.getSequence(1).getFeatures().isEmpty());
	}
}
