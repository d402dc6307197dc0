package com.zalvevio.plugins.actions.export;

import java.io.File;

/**
 * Puts the file name of the step model into the file chooser of the file step, once the chooser
 * has shown the directory; run on the event thread.
 */
class ExportGraphicsWizardModelFileNameSetter implements Runnable {

	final ExportGraphicsWizardModel.FileStepView view;
	final String fileName;

	ExportGraphicsWizardModelFileNameSetter(ExportGraphicsWizardModel.FileStepView view, String fileName) {
		this.view = view;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		// A null name leaves the chooser's selection as it is.
		if (fileName == null) {
			return;
		}
		// The name is resolved against the directory that the chooser currently shows.
		view.fileChooser.setSelectedFile(new File(view.fileChooser.getCurrentDirectory(), fileName));
	}
}
