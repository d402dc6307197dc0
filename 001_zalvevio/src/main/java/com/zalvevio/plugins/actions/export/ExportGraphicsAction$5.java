package com.zalvevio.plugins.actions.export;

import java.io.IOException;
import java.io.Writer;

import javax.swing.SwingUtilities;

import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.svggen.SVGGraphics2DIOException;

/**
 * Streams the generated SVG into the pipe that the transcoder reads; errors are shown on the event thread.
 */
class ExportGraphicsAction$5 implements Runnable {

	final ExportGraphicsAction this$0;
	final SVGGraphics2D svgGen;
	final Writer out;

	ExportGraphicsAction$5(ExportGraphicsAction action, SVGGraphics2D svgGen, Writer out) {
		this.this$0 = action;
		this.svgGen = svgGen;
		this.out = out;
	}

	@Override
	public void run() {
		try {
			svgGen.stream(out);
			out.flush();
			out.close();
		} catch (SVGGraphics2DIOException e) {
			SwingUtilities.invokeLater(new ExportGraphicsActionSvgStreamErrorReport(this, e));
		} catch (IOException e) {
			SwingUtilities.invokeLater(new ExportGraphicsActionSvgIoErrorReport(this, e));
		}
	}
}
