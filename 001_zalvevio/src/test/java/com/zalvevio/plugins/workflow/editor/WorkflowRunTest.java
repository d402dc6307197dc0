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
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.wb.actions.orf.OpenReadingFramesAction;

import java.util.Arrays;
import java.util.List;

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
}
