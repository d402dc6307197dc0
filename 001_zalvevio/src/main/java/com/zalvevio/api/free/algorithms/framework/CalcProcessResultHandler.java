/*
 * Runs on the event thread once a calculation has ended without being stopped. For an algorithm
 * that modifies objects, it queues a message for each input not reported as modified. For one that
 * creates objects, it either opens each output in an editor of the current workspace or adds it to
 * the folder chosen in the save step.
 */
package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;

import java.util.List;

/**
 *	Hands on the results of the calculation: the created objects are opened in editors or saved, and the
 *	input objects that were not modified are reported.
 */
class CalcProcessResultHandler implements Runnable
{
	final AlgorithmAction.CalcProcess process;

	CalcProcessResultHandler(final AlgorithmAction.CalcProcess process) {
		this.process = process;
	}

	@Override
	public void run() {
		final Algorithm algorithm = process.algorithm;
		if (algorithm instanceof ModifyObjectsAlgorithm) {
			final ModifyObjectsAlgorithm modifier = (ModifyObjectsAlgorithm) algorithm;
			final List<ClcObject> modified = modifier.getModifiedObjects();
			for (final ClcObject input : modifier.getInputObjects()) {
				// A null list of modified objects counts every input as unmodified. A null message
				// means that input is not reported.
				if (modified == null || !modified.contains(input)) {
					final String message = process.action.getNotModifiedMessage(input);
					if (message != null) {
						process.messages.add(message);
					}
				}
			}
		}
		if (!(algorithm instanceof CreateObjectsAlgorithm)) {
			return;
		}
		final ClcObject[] outputs = ((CreateObjectsAlgorithm) algorithm).getOutputObjects();
		if (outputs == null) {
			return;
		}
		final AlgorithmSaveWizardStepModel saveStep = process.saveStep;
		// Either save mode 0 or the open flag opens the results. Otherwise each output is added to
		// the node selected in the save step's folder step, with a save handler tied to this run.
		if (saveStep.getSaveMode() == 0 || saveStep.openResults()) {
			for (final ClcObject output : outputs) {
				final Editor editor = process.action.getManager().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { output });
				if (editor != null) {
					Edt.execute(new CalcResultEditorSetup(this, editor));
				}
			}
		} else {
			for (final ClcObject output : outputs) {
				saveStep.getSaveInFolderStep().addObjectToSelectedNode(output, new CalcResultSaveHandler(this));
			}
		}
	}
}
