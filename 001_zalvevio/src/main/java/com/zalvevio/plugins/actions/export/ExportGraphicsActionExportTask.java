/*
 * Runnable that writes an editor's graphics to the output file and file filter taken from the
 * action's wizard model, passing along the text observable and progress measurer it was built
 * with. An IOException is handed to ExportErrorReporter with the same output file. Any other
 * exception is not caught here.
 */
package com.zalvevio.plugins.actions.export;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.dialog.TextObservable;

import java.io.IOException;

/**
 * Exports the graphics of an image producing editor to the file and format chosen in the wizard;
 * runs behind the busy dialog.
 */
class ExportGraphicsActionExportTask implements Runnable {

	final ExportGraphicsAction action;
	final Editor editor;
	final TextObservable textObservable;
	final ProgressMeasurer progressMeasurer;

	ExportGraphicsActionExportTask(ExportGraphicsAction action, Editor editor, TextObservable textObservable, ProgressMeasurer progressMeasurer) {
		this.action = action;
		this.editor = editor;
		this.textObservable = textObservable;
		this.progressMeasurer = progressMeasurer;
	}

	@Override
	public void run() {
		try {
			// The filter is read from the model with getFileFilter2 and must be a ClcFileFilter,
			// or the cast throws before any export starts.
			ExportGraphicsAction.access$100(action, editor, action.wizardModel.getOutputFile(),
					(ClcFileFilter) action.wizardModel.getFileFilter2(), textObservable, progressMeasurer);
		} catch (IOException e) {
			// The output file is read from the model again here, so the report names the file the
			// model holds at the moment of failure.
			ExportErrorReporter.reportError(action.wizardModel.getOutputFile(), e);
		}
	}
}
