/*
 * Runnable that streams the SVG built by an SVGGraphics2D into a writer, then flushes and closes
 * it. A failure is shown on the event thread through one of two report runnables, chosen by the
 * kind of exception.
 */
package com.zalvevio.plugins.actions.export;

import java.io.IOException;
import java.io.Writer;

import javax.swing.SwingUtilities;

import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.svggen.SVGGraphics2DIOException;

/**
 * Streams the generated SVG into the pipe that the transcoder reads; errors are shown on the event thread.
 */
class ExportGraphicsActionSvgStreamer implements Runnable {

	final ExportGraphicsAction action;
	final SVGGraphics2D svgGen;
	final Writer out;

	ExportGraphicsActionSvgStreamer(ExportGraphicsAction action, SVGGraphics2D svgGen, Writer out) {
		this.action = action;
		this.svgGen = svgGen;
		this.out = out;
	}

	@Override
	public void run() {
		try {
			svgGen.stream(out);
			out.flush();
			// Closing tells the reading end that the SVG is complete. It is reached only when
			// streaming and flushing succeed.
			out.close();
		} catch (SVGGraphics2DIOException e) {
			SwingUtilities.invokeLater(new ExportGraphicsActionSvgStreamErrorReport(this, e));
		} catch (IOException e) {
			SwingUtilities.invokeLater(new ExportGraphicsActionSvgIoErrorReport(this, e));
		}
	}
}
