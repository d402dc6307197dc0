/*
 * Draws a sequence logo over alignment columns. For each column it counts residues across the
 * aligned sequences, derives a stack height from their entropy, and draws the residue glyphs
 * stacked by frequency. internalDraw resolves the colours, gathers the counts and passes each
 * column to drawColumn. drawColumn sorts the counts and computes the height, then drawStack scales
 * and paints the glyphs. The axis labels and the height mode come from the shared
 * EntropyInfoProvider.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.AlphabetGlyphInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderConstants;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.plugins.editors.graphics.sequence.info.EntropyInfoProvider;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.util.Arrays;
import java.util.Iterator;

public final class SequenceLogoDrawer extends BaseGraphDrawer 
{
	private EntropyInfoProvider graphInfo;
	private SequenceTypeEditor sequenceEditor;
	private MultiIndexer indexer;
	private static final String annotationKey = decode("");

	// Strings are stored XOR-encoded
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; ++i)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 125;
					break;
				case 1:
					key = 98;
					break;
				case 2:
					key = 61;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 43;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public SequenceLogoDrawer(PositionProvider pp, PositionProvider posProvider, SequenceTypeEditor sequenceEditor, MultiIndexer indexer, EntropyInfoProvider graphInfo) 
	{
		super(pp, posProvider, 0.0, graphInfo.getGraphHeight().getHeight());
		this.graphInfo = graphInfo;
		this.sequenceEditor = sequenceEditor;
		this.indexer = indexer;
	}

	@Override
	protected DrawingResult internalDraw(final Graphics2D g, boolean isPrinting, DrawingLayer layer, final int start, final int end, double rowY) 
	{
		super.internalDraw(g, isPrinting, layer, start, end, rowY);
		// Per-residue glyphs are drawn only at letter-level positions; any other position provider
		// falls back to drawCompact.
		if (currentPositionProvider != letterPositionProvider)
		{
			drawCompact(g, start, end, rowY);
			return DrawingResult.NORMAL;
		}
		if (indexer.getSequenceCount(false, true) == 0)
		{
			return DrawingResult.NORMAL;
		}
		Alphabet alphabet = indexer.getAlphabet();
		// The natural log of the alphabet size is the largest possible entropy, and drawColumn
		// divides by it to normalise.
		double logN = Math.log(alphabet.size());
		AlphabetGlyphInfo gi = sequenceEditor.getCharGlyphInfo(alphabet);
		ArrayAnnotationData alphabetAnnotations = (ArrayAnnotationData) alphabet.getAnnotation(annotationKey);
		Color[] colors = new Color[alphabet.size()];
		// Residues default to black; when a colour mode is set, each residue with a colour
		// annotation gets a darker version of that colour.
		Arrays.fill(colors, Color.BLACK);
		String modeKey = graphInfo.getModeKey();
		if (modeKey != null)
		{
			for (int i = 0; i < colors.length; ++i)
			{
				Color c = (Color) alphabetAnnotations.getAnnotation(modeKey, i);
				if (c != null)
				{
					colors[i] = c.darker();
				}
			}
		}
		int[] residueCount = new int[alphabet.size()];
		for (int i = start; i < end; ++i)
		{
			// totalCount includes negative positions and out-of-range indices, while residueCount
			// records only valid indices, so those positions lower the column height.
			int totalCount = 0;
			int distinctCount = 0;
			Arrays.fill(residueCount, 0);
			Iterator<AlignmentColumnEntry> iter = indexer.getAlignmentColumn(i);
			while (iter.hasNext()) 
			{
				AlignmentColumnEntry col = (AlignmentColumnEntry) iter.next();
				for (int si: col.getSequencePositions()) 
				{
					totalCount++;
					if (si >= 0) 
					{
						int index = indexer.getSequence(col.getSequenceLocator()).getResidueIndexAt(si);
						if (0 <= index) 
						{
							// distinctCount grows only the first time a residue index appears in
							// this column.
							if (index < residueCount.length && residueCount[index]++ == 0)
							{
								distinctCount++;
							}
						}
					}
				}
			}
			drawColumn(g, alphabet, logN, gi, colors, i, rowY, residueCount, totalCount, distinctCount);
		}
		return DrawingResult.NORMAL;
	}

	private void drawColumn(Graphics2D g, Alphabet alphabet, double logN, AlphabetGlyphInfo gi, Color[] colors, int column, double rowY, 
		int[] residueCount, int totalCount, int distinctCount)
	{
		// distinctCount serves as a countdown that fills the array from the end; it equals the
		// number of nonzero counts, so every slot gets filled.
		ResidueCount[] distribution = new ResidueCount[distinctCount];
		int boundedCount = 0;
		for (int residue = 0; residue < residueCount.length; ++residue)
		{
			if (residueCount[residue] > 0)
			{
				distribution[--distinctCount] = new ResidueCount((byte)residue, residueCount[residue]);
				boundedCount += residueCount[residue];
			}
		}
		double height;
		if (distribution.length == 1) 
		{
			// A column holding one residue gets the full height scaled by the fraction of
			// positions that were counted.
			height = graphInfo.getGraphHeight().getHeight() * boundedCount / totalCount;
		}
		else 
		{
			Arrays.sort(distribution);
			double h = 0;
			for (int i = 0; i < distribution.length; ++i) 
			{
				double freq = distribution[i].count / (double)boundedCount;
				h += freq * Math.log(freq);
			}
			// h is 1 minus the entropy over its maximum. For two residues with 2 each and alphabet
			// size 4, the sum is -0.693, and dividing by ln 4 = 1.386 gives -0.5, so h = 0.5. With
			// no counted residues, h is 1 but a boundedCount of 0 makes the height 0.
			h = 1.0 + h / logN;
			height = graphInfo.getGraphHeight().getHeight() * h * boundedCount;
			if (totalCount > 0)
			{
				height = height / totalCount;
			}
		}
		drawStack(g, alphabet, gi, colors, column, rowY, distribution, boundedCount, height);
	}

	private void drawStack(Graphics2D g, Alphabet alphabet, AlphabetGlyphInfo gi, Color[] colors, int column, double rowY, 
		ResidueCount[] distribution, int boundedCount, double height) 
	{
		AffineTransform oldTransform = g.getTransform();
		// The origin moves to the bottom of the graph and glyphs are drawn upward from there, the
		// largest count first, because distribution is sorted by descending count.
		g.translate(0.0, graphInfo.getGraphHeight().getHeight());
		float xPix = (float) (currentPositionProvider.getCenterCoordinate(column, scaleX) - rowY);
		for (int i = 0; i < distribution.length; ++i)
		{
			ResidueCount rc = distribution[i];
			GlyphVector glyphVector = gi.glyphs[rc.residue];
			// This is the glyph's height above its baseline, so the vertical scale makes each
			// glyph exactly its share of the stack height.
			float glyphHeight = (float) -glyphVector.getVisualBounds().getMinY();
			float x = xPix + gi.offsetX[rc.residue];
			AffineTransform oldTransform2 = g.getTransform();
			g.translate(x, 0.0);
			g.scale(scaleX, height / glyphHeight * (rc.count / (double)boundedCount));
			g.setColor(colors[rc.residue]);
			g.drawGlyphVector(glyphVector, 0f, 0f);
			g.setTransform(oldTransform2);
			// Moves up by the height just drawn so the next glyph sits on top; the outer transform
			// is restored after the loop.
			g.translate(0.0, - rc.count / (double)boundedCount * height);
		}
		g.setTransform(oldTransform);
	}
	
	@Override
	protected SequenceTypeEditor getSequenceEditor() 
	{
		return sequenceEditor;
	}

	@Override
	protected InfoProviderConstants.GraphHeight getGraphHeightMode() 
	{
		return graphInfo.getGraphHeight();
	}
	
	@Override
	protected String getMinLabel() 
	{
		return graphInfo.getUserFormat().format(graphInfo.getMinimumLimit(indexer));
	}
	
	@Override
	protected String getMaxLabel() 
	{
		return graphInfo.getUserFormat().format(graphInfo.getMaximumLimit(indexer));
	}
	
	@Override
	protected boolean hasVariableHeight() {
		return graphInfo.getGraphHeight() != InfoProviderConstants.GraphHeight.FLAT;
	}

	/**
	 * Pairs a residue index with its count in one column.
	 */
	private class ResidueCount implements Comparable<ResidueCount> {

		public byte residue;
		public int count;

		public ResidueCount(byte residue, int count) {
			super();
			this.residue = residue;
			this.count = count;
		}

		@Override
		public int compareTo(ResidueCount rc) {
			// Sorts by descending count and breaks ties by descending residue index.
			if (rc.count != count) {
				return rc.count - count;
			}
			return rc.residue - residue;
		}

	}
}
