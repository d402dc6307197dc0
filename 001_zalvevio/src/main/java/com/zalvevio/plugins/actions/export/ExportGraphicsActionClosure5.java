package com.zalvevio.plugins.actions.export;

import java.io.Writer;

import org.apache.batik.svggen.SVGGraphics2D;

/**
 * The writer thread of an SVG transcoding; see {@link ExportGraphicsAction$5}.
 */
class ExportGraphicsActionClosure5 extends ExportGraphicsAction$5 {

	ExportGraphicsActionClosure5(ExportGraphicsAction action, SVGGraphics2D svgGen, Writer out) {
		super(action, svgGen, out);
	}
}
