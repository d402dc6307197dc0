/*
 * Runnable that renders an editor to PDF, using the output file and print setting from the
 * action's wizard model. Progress and status text go to the observable and measurer it was built
 * with. An IOException is reported through ExportErrorReporter with that output file, and other
 * exceptions pass through unchanged.
 */
package com.zalvevio.plugins.actions.export;

import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.clc.graphics.export.ClcExportableEditor;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.dialog.TextObservable;

import java.io.IOException;

/**
 * Exports an exportable editor (one that renders itself to PDF) to the file chosen in the wizard.
 */
class ExportGraphicsActionPdfExportTask implements Runnable {

	final ExportGraphicsAction action;
	final Editor editor;
	final TextObservable textObservable;
	final ProgressMeasurer progressMeasurer;

	ExportGraphicsActionPdfExportTask(ExportGraphicsAction action, Editor editor, TextObservable textObservable, ProgressMeasurer progressMeasurer) {
		this.action = action;
		this.editor = editor;
		this.textObservable = textObservable;
		this.progressMeasurer = progressMeasurer;
	}

	@Override
	public void run() {
		// The editor must be a ClcExportableEditor, or the cast throws a ClassCastException, which
		// this method does not catch.
		try {
			((ClcExportableEditor) editor).toPDF(action.wizardModel.getOutputFile(), action.wizardModel.getPrintSetting(),
					textObservable, progressMeasurer);
		} catch (IOException e) {
			// The output file is read from the wizard model again, so the error names the file the
			// model holds now.
			ExportErrorReporter.reportError(action.wizardModel.getOutputFile(), e);
		}
	}
}
