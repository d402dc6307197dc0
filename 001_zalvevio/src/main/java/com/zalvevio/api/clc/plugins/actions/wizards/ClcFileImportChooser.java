package com.zalvevio.api.clc.plugins.actions.wizards;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * The file chooser in which the user picks the files to import.
 */
public class ClcFileImportChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so instances come only from getInstance, which checks the directory first.
	 */
	private ClcFileImportChooser(String title, File directory) {
		super(directory);
		setDialogTitle(title);
		setDialogType(OPEN_DIALOG);
		setAcceptAllFileFilterUsed(true);
	}

	/**
	 * Creates a chooser for the files to import.
	 *
	 * @param manager the workbench the files are imported into
	 * @param title the title of the chooser's dialog
	 * @param lastDirectory the directory to open in, or null for the user's home directory
	 * @return a new chooser
	 */
	public static ClcFileImportChooser getInstance(WorkbenchManager manager, String title, String lastDirectory) {
		// A null directory makes JFileChooser open in the user's default directory. A path that no
		// longer names a directory is treated the same way.
		File directory = null;
		if (lastDirectory != null) {
			File last = new File(lastDirectory);
			if (last.isDirectory())
				directory = last;
		}
		return new ClcFileImportChooser(title, directory);
	}
}
