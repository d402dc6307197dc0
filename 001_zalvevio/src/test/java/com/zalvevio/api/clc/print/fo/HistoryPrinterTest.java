/*
 * Starts the workbench and writes a history printout with no object and no entries to memory. The
 * test passes when the output begins with the PDF header.
 */
package com.zalvevio.api.clc.print.fo;

import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * A history printout is written as PDF also when no object is given.
 */
public class HistoryPrinterTest {

	@Test
	public void aHistoryWithoutObjectIsWrittenAsPdf() throws Exception {
		WorkbenchFixture.start();
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		// A null object and an empty entry array are passed; a NullActivity and a new
		// TextObservable take the progress and message calls.
		new HistoryPrinter(null, new HistoryPrinter.PrintableHistoryEntry[0], WorkbenchManager.getSharedInstance())
				.toPdf(pdf, new TextObservable(), NullActivity.INSTANCE);
		// ISO-8859-1 maps each byte to one character, so the leading bytes can be compared as
		// text.
		assertTrue(pdf.toString("ISO-8859-1").startsWith("%PDF"));
	}
}
