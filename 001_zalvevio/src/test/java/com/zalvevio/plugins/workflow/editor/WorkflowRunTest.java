/*
 * Builds and runs workflows the way the designer does. element() queues element creation on the
 * Swing event thread and, while it waits, confirms any ClcDialog that shows. The first test uses
 * it for input, ORF finding and output, draws the last connection with synthetic mouse events on
 * the graph canvas, validates the result and runs it on two imported FASTA sequences through the
 * test-workflow action. The second test round-trips a one-element WorkflowBean through
 * WorkflowXmlStore, then checks that XML which would call System.setProperty is rejected without
 * running.
 */
package com.zalvevio.plugins.workflow.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.mxgraph.model.mxGraphModel;
import com.mxgraph.view.mxCellState;
import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.clc.workflow.WorkflowActionFactory;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowWriteable;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.clc.workflows.BaseWorkflow;
import com.zalvevio.api.clc.workflows.WorkflowFactory;
import com.zalvevio.api.clc.workflows.bean.WorkflowBean;
import com.zalvevio.api.clc.workflows.bean.WorkflowElementBean;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.plugins.workflow.WorkflowXmlStore;
import com.zalvevio.plugins.workflow.actions.NewWorkflowAction;
import com.zalvevio.wb.actions.orf.OpenReadingFramesAction;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A new workflow from the File menu, built as the designer builds it (workflow input, ORF finding, workflow
 * output, connected, the last connection drawn with the mouse), is valid and runs through the action that the designer's Run button uses, on imported
 * sequences, and gives the ORF.
 */
public class WorkflowRunTest {

	/** An element as the designer's toolbox makes it; the name that an output asks for is confirmed as proposed. */
	private static EditableWorkflowElement element(final WorkflowEditor editor, final ClcPlugin plugin) throws Exception {
		// Wrapped in a FutureTask so it can run on the event thread while this thread watches for
		// dialogs and later collects the result.
		FutureTask<EditableWorkflowElement> made = new FutureTask<EditableWorkflowElement>(
				() -> ((WorkflowEditorContext) editor.editorContext).pluginLookup.createElement(plugin, plugin.getName()));
		// invokeLater, not invokeAndWait, because an output asks for a name in a dialog, and a
		// waiting call would keep this thread from confirming it.
		SwingUtilities.invokeLater(made);
		// Up to 100 rounds of 100 ms, about 10 seconds; each round presses the confirm button of
		// every showing ClcDialog.
		for (int i = 0; i < 100 && !made.isDone(); i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof ClcDialog && window.isShowing()) {
					SwingUtilities.invokeAndWait(() -> ((ClcDialog) window).getConfirmButton().doClick());
				}
			}
			Thread.sleep(100);
		}
		// If the task is still not done, get gives up after one more second with a
		// TimeoutException.
		return made.get(1, TimeUnit.SECONDS);
	}

	@Test
	public void orfWorkflowRunsOnImportedSequences() throws Exception {
		WorkbenchFixture.start();
		WorkbenchManager manager = WorkbenchManager.getSharedInstance();
		// a 465-base sequence with one ORF from 37 to 429 (stop codon included)
		StringBuilder orf = new StringBuilder("ATG");
		// ATG, 129 GCT codons and TAA make 3 + 387 + 3 = 393 bases; with a 36-base flank on each
		// side, the sequence is 465 bases long.
		for (int i = 0; i < 129; i++) {
			orf.append("GCT");
		}
		String flank = "CCCCCGGGGGCCCCCGGGGGCCCCCGGGGGCCCCCG";
		// The second sequence is ACGTTGCA 40 times, 320 bases; neither it nor its reverse
		// complement contains ATG.
		String fasta = ">orfseq\n" + flank + orf + "TAA" + flank + "\n>plain\n" + "ACGTTGCA".repeat(40) + "\n";
		ClcObject sequences = WorkbenchFixture.imported(fasta);

		WorkflowEditor editor = WorkbenchFixture.onEventThread(() -> {
			// The editor is read back as the workspace's current editor within the same
			// event-thread call that ran the action.
			WorkbenchFixture.action(NewWorkflowAction.class).actionPerformed(new ActionEvent(manager.getMainFrame(), 0, ""));
			return (WorkflowEditor) manager.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea().getCurrentEditor();
		});
		EditableWorkflowWriteable workflow = editor.workflow;
		EditableWorkflowElement input = element(editor, WorkflowEditor.inputAction);
		EditableWorkflowElement tool = element(editor, WorkbenchFixture.action(OpenReadingFramesAction.class));
		EditableWorkflowElement output = element(editor, WorkflowEditor.outputAction);
		EditableWorkflowConnection drawn = WorkbenchFixture.onEventThread(() -> {
			editor.editorContext.markElements(Arrays.asList(input, tool, output));
			editor.editorContext.removeConnection(WorkflowFactory.getInstance().createWorkflowConnection(input, tool, tool.getInputHandlers().iterator().next(), null));
			// the second connection is drawn with the mouse from ORF's output port, which the element's label covers
			manager.getCurrentMainFrame().validate();
			EditorCanvasHandlers canvas = WorkbenchFixture.find(manager.getCurrentMainFrame(), EditorCanvasHandlers.class);
			mxGraphModel model = (mxGraphModel) canvas.getGraph().getModel();
			// A port cell's id is built from its element id and the output handler's class key by
			// formatElement.
			mxCellState port = canvas.getGraph().getView().getState(model.getCell(WorkflowBaseTool.formatElement(tool.getId(), tool.getOutputHandlers().iterator().next().getClassKey())));
			mxCellState target = canvas.getGraph().getView().getState(model.getCell(output.getId()));
			// The element's JLabel lies over the port, so the mouse events go to that label, as
			// they would for a user.
			Component label = canvas.getGraphControl().getComponentAt((int) port.getCenterX(), (int) port.getCenterY());
			assertTrue(label instanceof JLabel);
			// Event coordinates are relative to the label, so its origin is subtracted from the
			// canvas-space centres.
			Point from = new Point((int) port.getCenterX() - label.getX(), (int) port.getCenterY() - label.getY());
			Point to = new Point((int) target.getCenterX() - label.getX(), (int) target.getCenterY() - label.getY());
			// The events of one left-button drag from the port's centre to the output's centre, in
			// the order move, press, drag, release.
			label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_MOVED, 0, 0, from.x, from.y, 0, false));
			label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, from.x, from.y, 1, false, MouseEvent.BUTTON1));
			label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, to.x, to.y, 0, false));
			label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, 0, to.x, to.y, 1, false, MouseEvent.BUTTON1));
			// The drawn connection is the one whose target is the output element; null is returned
			// if the drag made none.
			for (Object connection : workflow.getWorkflowConnections()) {
				if (((EditableWorkflowConnection) connection).getTarget() == output) {
					return (EditableWorkflowConnection) connection;
				}
			}
			return null;
		});
		assertEquals(tool, drawn.getSource());
		assertEquals(tool.getOutputHandlers().iterator().next(), drawn.getOutputReference());
		assertTrue(new WorkflowValidator(workflow).validate(workflow).isValid());

		AlgoAction run = WorkflowActionFactory.getInstance().newTestWorkflowAction(workflow);
		run.init(manager);
		List<ClcObject> results = WorkbenchFixture.run(run.createAlgo(), sequences);

		// One result, a list of both input sequences; only the first has a feature.
		assertEquals(1, results.size());
		SequenceList list = (SequenceList) results.get(0);
		assertEquals(2, list.size());
		List<Feature> features = list.getSequence(0).getFeatures();
		assertEquals(1, features.size());
		// In 0-based terms, 36 is the index of the ATG and 426 that of the first base of TAA; the
		// check is a substring test on the region's text.
		assertTrue(features.get(0).getRegion().toString(), features.get(0).getRegion().toString().contains("36..426"));
		assertTrue(list.getSequence(1).getFeatures().isEmpty());
	}

	/** A workflow saved by the store reads back; a file naming a foreign class fails as a broken file does, and nothing of it runs. */
	@Test
	public void aSavedWorkflowReadsBackAndOneNamingAForeignClassIsRefused() throws Exception {
		WorkflowElementBean orf = new WorkflowElementBean();
		orf.setId("OpenReadingFramesAction");
		orf.setName("OpenReadingFramesAction");
		// One parameter is marked ENDUSER; this is the value read back after saving.
		orf.setParameterByRole(new HashMap<String, WorkflowRole>(Map.of("open_reading_frames.min_length", WorkflowRole.ENDUSER)));
		WorkflowBean bean = new WorkflowBean();
		bean.setId("orfs");
		bean.setName("orfs");
		bean.setWorkflowElements(new ArrayList<WorkflowElementBean>(List.of(orf)));
		bean.setWorkflowConnections(new ArrayList<>());
		File file = File.createTempFile("workflow", ".xml");
		WorkflowXmlStore store = new WorkflowXmlStore();
		store.save(new BaseWorkflow(bean), file);
		assertEquals(WorkflowRole.ENDUSER, store.readBean(file).getWorkflowElements().iterator().next().getParameterByRole().get("open_reading_frames.min_length"));

		// Overwrites the saved file with XML that would call System.setProperty while being
		// decoded.
		Files.writeString(file.toPath(), "<java><object class=\"java.lang.System\" method=\"setProperty\"><string>workflow.decoded</string><string>yes</string></object></java>");
		// readBean fails with ArrayIndexOutOfBoundsException, as it does on a broken file, and the
		// property stays unset.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> store.readBean(file));
		assertNull(System.getProperty("workflow.decoded"));
	}
}
