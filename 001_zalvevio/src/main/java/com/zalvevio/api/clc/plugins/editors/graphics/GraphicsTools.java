package com.zalvevio.api.clc.plugins.editors.graphics;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;

/**
 * Convenience class for common graphics transformations
 */
public class GraphicsTools {


	public GraphicsTools() {

	}





	/**
	 * Computes glyph information for the single-character
	 * names of the alphabet's symbols.
	 * 
	 * @param font
	 * @param renderContext
	 * @param alphabet
	 * @return glyph information for the alphabet
	 */
	public static AlphabetGlyphInfo getCharGlyphInfo(Font font, FontRenderContext renderContext, Alphabet alphabet) {
		AlphabetGlyphInfo glyphInfo = new AlphabetGlyphInfo();

		int noSymbols = alphabet.sizeFull();
		glyphInfo.glyphs = new GlyphVector[noSymbols];
		glyphInfo.offsetX = new float[noSymbols];
		glyphInfo.strings = new String[noSymbols];
		char[] cc = new char[1];

		for (byte i = 0; i < noSymbols; i++) {

			cc[0] = alphabet.getSymbol(i).getCharName();
			glyphInfo.glyphs[i] =  font.createGlyphVector(renderContext, cc);
			glyphInfo.offsetX[i] = (float) -glyphInfo.glyphs[i].getLogicalBounds().getCenterX();
			glyphInfo.strings[i] = new String(cc);
		}			


		cc[0] = '-';
		glyphInfo.gapGlyph =  font.createGlyphVector(renderContext, cc);
		glyphInfo.gapOffsetX = (float) -glyphInfo.gapGlyph.getLogicalBounds().getCenterX();
		glyphInfo.gapString = "" + cc[0];

		cc[0] = '.';
		glyphInfo.dotGlyph =  font.createGlyphVector(renderContext, cc);
		glyphInfo.dotOffsetX = (float) -glyphInfo.dotGlyph.getLogicalBounds().getCenterX();
		glyphInfo.dotString = "" + cc[0];

		glyphInfo.offsetY = (float) -font.getStringBounds("", renderContext).getCenterY();

		return glyphInfo;
	}



	/**
	 * Calculate glyph information 
	 * for character rendering with antialiasing on or off
	 * 
	 * @param font
	 * @param renderContext
	 * @param alphabet
	 * @return glyph information for the short names of the alphabet's symbols
	 */
	public static AlphabetGlyphInfo getShortNameGlyphInfo(Font font, FontRenderContext renderContext, Alphabet alphabet) {
		AlphabetGlyphInfo glyphInfo = new AlphabetGlyphInfo();

		int noSymbols = alphabet.sizeFull();
		glyphInfo.glyphs = new GlyphVector[noSymbols];
		glyphInfo.offsetX = new float[noSymbols];
		glyphInfo.strings = new String[noSymbols];

		// Compute glyph vectors and relative offsets for each symbol
		for (byte i = 0; i < noSymbols; i++) {
			glyphInfo.glyphs[i] =  font.createGlyphVector(renderContext, alphabet.getSymbol(i).getShortName());
			glyphInfo.offsetX[i] = (float) -glyphInfo.glyphs[i].getLogicalBounds().getCenterX();
			glyphInfo.strings[i] = alphabet.getSymbol(i).getShortName();
		}

		// Similarly for gap
		glyphInfo.gapGlyph =  font.createGlyphVector(renderContext, "-");
		glyphInfo.gapOffsetX = (float) -glyphInfo.gapGlyph.getLogicalBounds().getCenterX();
		glyphInfo.gapString = "-";

		// Similarly for dot
		glyphInfo.dotGlyph =  font.createGlyphVector(renderContext, ".");
		glyphInfo.dotOffsetX = (float) -glyphInfo.dotGlyph.getLogicalBounds().getCenterX();
		glyphInfo.dotString = ".";

		glyphInfo.offsetY = (float) -font.getStringBounds("", renderContext).getCenterY();

		return glyphInfo;
	}



	/**
	 * Calculate glyph information 
	 * for character rendering with antialiasing on or off
	 * 
	 * @param font
	 * @param renderContext
	 * @param strings		Strings to compute glyph info for
	 */
	public static GeneralGlyphInfo getGlyphInfo(Font font, FontRenderContext renderContext, String[] strings) {
		GeneralGlyphInfo glyphInfo = new GeneralGlyphInfo();

		int noSymbols = strings.length;
		glyphInfo.glyphs = new GlyphVector[noSymbols];
		glyphInfo.offsetX = new float[noSymbols];
		glyphInfo.offsetY = new float[noSymbols];
		glyphInfo.strings = new String[noSymbols];

		// Compute glyph vectors and relative offsets for each symbol
		for (int i = 0; i < noSymbols; i++) {
			if (strings[i] == null)
				continue;
			glyphInfo.glyphs[i] =  font.createGlyphVector(renderContext, strings[i]);
			glyphInfo.offsetX[i] = (float) -glyphInfo.glyphs[i].getLogicalBounds().getCenterX();
			glyphInfo.offsetY[i] = (float) -glyphInfo.glyphs[i].getVisualBounds().getCenterY();
			glyphInfo.strings[i] = strings[i];
		}

		return glyphInfo;
	}

}
