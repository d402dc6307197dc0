package com.zalvevio.plugins.actions.export;

import java.io.Writer;

import org.apache.batik.svggen.SVGGraphics2D;

/**
 * The writer thread of an SVG transcoding; see {@link ExportGraphicsActionSvgStreamer}.
 */
class ExportGraphicsActionSvgWriter extends ExportGraphicsActionSvgStreamer {

	/**
	 * Adds nothing and runs exactly as ExportGraphicsActionSvgStreamer.
	 */
	ExportGraphicsActionSvgWriter(ExportGraphicsAction action, SVGGraphics2D svgGen, Writer out) {
		super(action, svgGen, out);
	}
}
