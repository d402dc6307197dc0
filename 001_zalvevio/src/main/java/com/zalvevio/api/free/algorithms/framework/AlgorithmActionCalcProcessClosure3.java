package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorManager;

import java.util.List;

/**
 *	Hands on the results of the calculation: the created objects are opened in editors or saved, and the
 *	input objects that were not modified are reported.
 */
class AlgorithmActionCalcProcessClosure3 implements Runnable
{
	final AlgorithmAction.CalcProcess process;

	AlgorithmActionCalcProcessClosure3(final AlgorithmAction.CalcProcess process) {
		this.process = process;
	}

	@Override
	public void run() {
		final Algorithm algorithm = process.algorithm;
		if (algorithm instanceof ModifyObjectsAlgorithm) {
			final ModifyObjectsAlgorithm modifier = (ModifyObjectsAlgorithm) algorithm;
			final List<ClcObject> modified = modifier.getModifiedObjects();
			for (final ClcObject input : modifier.getInputObjects()) {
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
		if (saveStep.getSaveMode() == 0 || saveStep.openResults()) {
			final EditorManager editorManager = process.action.getManager().getEditorManager();
			final Editor current = editorManager.getCurrentEditor();
			for (final ClcObject output : outputs) {
				final Editor prototype = editorManager.getDefaultEditor(new Class<?>[] { output.getClass() });
				if (prototype == null) {
					continue;
				}
				try {
					final Editor editor = prototype.getClass().getDeclaredConstructor().newInstance();
					editor.init(process.action.getManager(), new ClcObject[] { output }, current == null ? null : current.getWorkspace());
					editorManager.setCurrentEditor(editor);
					Edt.execute(new AlgorithmActionCalcProcessClosure3x2(this, editor));
				} catch (ReflectiveOperationException e) {
					AlgorithmAction.logger.warning("Could not open " + output.getName() + ": " + e);
				}
			}
		} else {
			for (final ClcObject output : outputs) {
				saveStep.getSaveInFolderStep().addObjectToSelectedNode(output, new AlgorithmActionCalcProcessClosure3x1(this));
			}
		}
	}
}
