/*
 * Prints a two-line text to PDF and looks for each line, spaces, angle brackets and ampersand
 * kept, as a text-show operator in the page content streams. The lines are found by inflating
 * every stream body in the file.
 */
package com.zalvevio.api.clc.print.fo;

import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipException;

import org.junit.Test;

/**
 * A text view's PDF, as the text editor writes it for File > Export graphics, holds the view's lines.
 */
public class TextPrinterTest {

	@Test
	public void theTextsPdfHoldsItsLines() throws Exception {
		WorkbenchFixture.start();
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		new TextPrinter("first line\n  second <line> & more", WorkbenchManager.getSharedInstance())
				.toPdf(pdf, new TextObservable(), NullActivity.INSTANCE);
		String content = "";
		// ISO-8859-1 maps each byte to one char and back, so the binary stream bodies survive the
		// round trip through String; DOTALL lets a body span line breaks.
		Matcher stream = Pattern.compile("stream\r?\n(.*?)endstream", Pattern.DOTALL).matcher(pdf.toString("ISO-8859-1"));
		while (stream.find()) {
			// Bodies that are not deflate data, such as other binary streams, throw ZipException
			// and are left out; only inflated text is searched.
			try {
				content += new String(new InflaterInputStream(new ByteArrayInputStream(stream.group(1).getBytes("ISO-8859-1"))).readAllBytes(), "ISO-8859-1");
			} catch (ZipException notDeflated) {
			}
		}
		// Each line must appear whole inside one [( )] TJ array, with its two leading spaces kept.
		assertTrue(content, content.contains("[(first line)] TJ"));
		assertTrue(content, content.contains("[(  second <line> & more)] TJ"));
	}
}
