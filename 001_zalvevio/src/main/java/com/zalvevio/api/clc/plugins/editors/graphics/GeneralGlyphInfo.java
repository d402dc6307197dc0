package com.zalvevio.api.clc.plugins.editors.graphics;

import java.awt.font.GlyphVector;

/**
 * Container for storing 
 * glyph information of a set of strings, each centered by its own offsets.
 */
public class GeneralGlyphInfo {
	/**
	 * Index i of each array refers to the same string.
	 */
	public GlyphVector[] glyphs;				// Glyph vectors of the strings
	public float[] offsetX; 		// X-offset for centering of each string (in drawString call)
	public float[] offsetY;			// Y-offset for centering of each string (in drawString call)

	public String[] strings;		// The strings (for autosizing)
}
