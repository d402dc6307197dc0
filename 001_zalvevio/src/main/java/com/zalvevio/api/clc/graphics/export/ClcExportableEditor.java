package com.zalvevio.api.clc.graphics.export;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.free.gui.dialog.TextObservable;

import java.io.File;
import java.io.IOException;

/**
 * An editor whose content can be exported to PDF.
 */
public interface ClcExportableEditor {

	/**
	 * Writes the content as PDF to the file with the print setting; a failure to write throws
	 * IOException.
	 */
	public void toPDF(File file, PrintSetting printSetting, TextObservable observable, Activity activity) throws IOException;
}
