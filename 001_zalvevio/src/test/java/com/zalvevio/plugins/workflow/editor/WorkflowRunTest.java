package com.zalvevio.plugins.workflow.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mxgraph.model.mxGraphModel;
import com.mxgraph.view.mxCellState;
import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.clc.workflow.WorkflowActionFactory;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowWriteable;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.clc.workflows.WorkflowFactory;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.wb.actions.orf.OpenReadingFramesAction;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * A workflow as the designer builds it (workflow input, ORF finding, workflow output, connected) runs
 * through the action that the designer's Run button uses, on imported sequences, and gives the ORF.
 */
public class WorkflowRunTest {

	private static EditableWorkflowElement element(WorkbenchManager manager, ClcPlugin plugin) {
		EditableWorkflowElement element = WorkflowFactory.getInstance().newWorkflowElement(plugin.getClassKey());
		element.setExecutionNumber(1);
		element.setElementName(plugin.getName());
		element.adopt(plugin.getClassKey(), new WorkbenchAdopter(manager));
		return element;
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

		EditableWorkflowWriteable workflow = (EditableWorkflowWriteable) WorkflowFactory.getInstance().createWorkflow();
		EditableWorkflowElement input = element(manager, WorkflowEditor.inputAction);
		EditableWorkflowElement tool = element(manager, WorkbenchFixture.action(OpenReadingFramesAction.class));
		EditableWorkflowElement output = element(manager, WorkflowEditor.outputAction);
		workflow.addElements(Arrays.asList(input, tool, output));
		workflow.addConnections(Arrays.asList(
				WorkflowFactory.getInstance().createWorkflowConnection(input, tool, tool.getInputHandlers().iterator().next(), null),
				WorkflowFactory.getInstance().createWorkflowConnection(tool, output, null, tool.getOutputHandlers().iterator().next())));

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

	/**
	 * A connection drawn with the mouse from an output port, which the element's label covers, to the output element.
	 */
	@Test
	public void connectionDrawnFromAPortUnderTheElementLabel() throws Exception {
		WorkbenchFixture.start();
		final WorkbenchManager manager = WorkbenchManager.getSharedInstance();
		final EditableWorkflowWriteable workflow = (EditableWorkflowWriteable) WorkflowFactory.getInstance().createWorkflow();
		final EditableWorkflowElement tool = element(manager, WorkbenchFixture.action(OpenReadingFramesAction.class));
		final EditableWorkflowElement output = element(manager, WorkflowEditor.outputAction);
		workflow.addElements(Arrays.asList(tool, output));
		EditableWorkflowConnection connection = WorkbenchFixture.onEventThread(new Callable<EditableWorkflowConnection>() {
			public EditableWorkflowConnection call() {
				manager.getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { workflow }, new WorkflowEditor());
				manager.getCurrentMainFrame().validate();
				EditorCanvasHandlers canvas = WorkbenchFixture.find(manager.getCurrentMainFrame(), EditorCanvasHandlers.class);
				mxGraphModel model = (mxGraphModel) canvas.getGraph().getModel();
				mxCellState port = canvas.getGraph().getView().getState(model.getCell(WorkflowBaseTool.formatElement(tool.getId(), tool.getOutputHandlers().iterator().next().getClassKey())));
				mxCellState target = canvas.getGraph().getView().getState(model.getCell(output.getId()));
				Component label = canvas.getGraphControl().getComponentAt((int) port.getCenterX(), (int) port.getCenterY());
				assertTrue(label instanceof JLabel);
				Point from = new Point((int) port.getCenterX() - label.getX(), (int) port.getCenterY() - label.getY());
				Point to = new Point((int) target.getCenterX() - label.getX(), (int) target.getCenterY() - label.getY());
				label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_MOVED, 0, 0, from.x, from.y, 0, false));
				label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, from.x, from.y, 1, false, MouseEvent.BUTTON1));
				label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, to.x, to.y, 0, false));
				label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, 0, to.x, to.y, 1, false, MouseEvent.BUTTON1));
				return workflow.getWorkflowConnections().isEmpty() ? null : (EditableWorkflowConnection) workflow.getWorkflowConnections().iterator().next();
			}
		});
		assertEquals(tool, connection.getSource());
		assertEquals(output, connection.getTarget());
		assertEquals(tool.getOutputHandlers().iterator().next(), connection.getOutputReference());
	}
}
