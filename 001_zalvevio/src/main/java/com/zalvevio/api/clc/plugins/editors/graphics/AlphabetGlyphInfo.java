package com.zalvevio.api.clc.plugins.editors.graphics;

import java.awt.font.GlyphVector;

/**
 * Container for storing 
 * glyph information which is changed by 
 * different alphabets (nucleotide or amino acid). 
 */
public class AlphabetGlyphInfo {		// Glyph information (different for amino acid and nucleotide sequences)
	public GlyphVector[] glyphs;				// Glyph vectors for base characters 
	public GlyphVector gapGlyph;
	public GlyphVector dotGlyph;
	public float[] offsetX; 		// X-offset for centering of base character (in drawString call)
	public float gapOffsetX; 
	public float dotOffsetX; 
	public float offsetY;			// Y-offset for centering of base character (in drawString call)

	public String[] strings;		// Base characters as string (for autosizing)
	public String gapString;
	public String dotString;
}
