/*
 * Colors alignment residues that are not the single most frequent entry of their column, for use
 * in alignment editors. Two color pickers hold the foreground and background colors, and choosing
 * a color in either one calls fireColorChange. getFgColor and getBgColor each pass their picker's
 * current color to colorIfConserved, which returns that color or null. loadModel and saveModel
 * keep both colors under strings[2] and strings[3], and setToFactoryInternal restores the red and
 * pink defaults that the constructor sets.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AlignmentEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AlignmentColorInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;

/**
 * Info provider for highlighting residues that do not match the single most frequent entry of their alignment column. Uses a single color of choice and assigns this to all such residues.
 *
 */
public class ConservationColorInfoProvider extends AbstractInfoProvider implements AlignmentColorInfoProvider {
	private ColorPickerLabel fgColorPicker;
	private ColorPickerLabel bgColorPicker;
	
	/**
	 * Each picker's colorChosen override calls fireColorChange on this provider, so a new choice
	 * reaches the provider's listeners without further wiring.
	 */
	public ConservationColorInfoProvider(final WorkbenchManager wbm) {
		super(wbm);
		fgColorPicker = new ColorPickerLabel(Color.RED, strings[0], wbm) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void colorChosen(Color color) {
				ConservationColorInfoProvider.this.fireColorChange();
			}
		};

		bgColorPicker = new ColorPickerLabel(Color.PINK, strings[0], wbm) {
			private static final long serialVersionUID = 1L;



			@Override
			protected void colorChosen(Color color) {
				ConservationColorInfoProvider.this.fireColorChange();
			}
		};
	}
	
	@Override
	public InfoProvider createClone(SequenceTypeEditor editor) {
		// Only alignment editors get a fresh provider; any other editor type gets null.
		if (editor instanceof AlignmentEditor)
			return new ConservationColorInfoProvider(getManager());
		else
			return null;
	}
	
	protected Color getFgPickerColor() {
		return fgColorPicker.getColor();
	}
	
	protected Color getBgPickerColor() {
		return bgColorPicker.getColor();
	}
	
	@Override
	public Component getFgColorComponent() {
		return new ParameterPair(strings[5], fgColorPicker);
	}
	
	@Override
	public Component getBgColorComponent() {
		return new ParameterPair(strings[1], bgColorPicker);
	}
	
	@Override
	public void loadModel(State state) {
		// A null state, or a missing key, leaves the current picker colors unchanged.
		if (state == null) return;
		Color fgColor = state.get(strings[2], Color.class);
		if (fgColor != null)	fgColorPicker.setColor(fgColor);
		Color bgColor = state.get(strings[3], Color.class);
		if (bgColor != null) bgColorPicker.setColor(bgColor);
	}
	
	@Override
	public State saveModel() {
		// Writes to a new State under the same two keys that loadModel reads.
		State state = new State();
		state.put(strings[2], fgColorPicker.getColor());
		state.put(strings[3], bgColorPicker.getColor());
		return state;
	}
	
	@Override
	protected void setToFactoryInternal() {
		fgColorPicker.setColor(Color.RED);
		bgColorPicker.setColor(Color.PINK);
	}
	
	/**
	 * Internal method that returns the specified color, if the residue at position is not the single most frequent entry of its alignment column, and null otherwise.
	 * @param color A Color to return.
	 * @param indexer The MultiIndexer in question.
	 * @param part A part in the passed indexer.
	 * @param position A position in the passed Indexer.
	 * @return color if the residue at position differs from the column's single most frequent entry, null otherwise or outside the part.
	 */
	public Color colorIfConserved(Color color, MultiIndexer indexer, SequencePart part, int position) {
		// The part's end is exclusive: with start 10 and end 20, positions 10 to 19 are examined
		// and position 20 returns null.
		if (position < indexer.getSequenceStart(part) || position > indexer.getSequenceEnd(part)-1)	return null;
		
		// Tallies every row of the column: a negative sequence position counts as a gap in
		// nGapRes, and any other position adds to resCnt at its alphabet index, skipping indexes
		// at or beyond the alphabet size.
		int nGapRes = 0;
		final int alphaSize = indexer.getAlphabet().size();
		int[] resCnt = new int[alphaSize];
		for (Iterator<AlignmentColumnEntry> eIter = indexer.getAlignmentColumn(position); eIter.hasNext();) {
			AlignmentColumnEntry entry = eIter.next();
			final int [] pos = entry.getSequencePositions();
			for (int pIdx = 0, n = pos.length; pIdx < n; pIdx++) {
				final int p = pos[pIdx];
				if (p < 0)	{	
					nGapRes++;
					continue;
				}
				final int idx = indexer.getBasicSequence(entry.getSequenceLocator()).getResidueIndexAt(p);
				if (idx < resCnt.length)
					resCnt[idx]++;
			}
		}
		// gaps take part in the maximum
		int maxCount = nGapRes;
		for (int i = 0; i < resCnt.length; i++)
			if (resCnt[i] > maxCount)	maxCount = resCnt[i];
		// If two or more residue kinds share the top count, the column has no single most frequent
		// entry, so every row gets the color; for example, A,A,C,C gives counts of 2 and 2. In an
		// empty column every count is zero and they all tie, so the color is returned whenever the
		// alphabet has two or more symbols.
		int counted = 0;
		for (int i = 0; i < resCnt.length; i++)
			if (resCnt[i] == maxCount && ++counted > 1)	return color;
		// One residue kind tied with the gap count is not a single most frequent entry either, so
		// the color is returned.
		if (counted == 1 && nGapRes == maxCount)	return color;
		final int refPos = indexer.getSequencePosition(part, position);
		
		int idx = -1;
		// A gap in this row stays uncolored only when gaps alone are most frequent, because every
		// tie involving gaps has already returned above.
		if (refPos >= 0)
			idx = indexer.getBasicSequence(part.locator()).getResidueIndexAt(refPos);
		else	//current column is a gap
			if (nGapRes >= maxCount)	return null;
			else	return color;
		
		// Example: a column of A,A,C plus one gap gives a maximum of 2 held only by A, so an A row
		// returns null, a C row returns the color, and the gap row returns the color because its
		// count of 1 is below 2.
		if (idx < resCnt.length && resCnt[idx] == maxCount)	return null;
		else	return color;
	}
	
	
	
	@Override
	public Color getFgColor(MultiIndexer indexer, SequencePart part, int position, boolean isSelection) {
		// isSelection plays no part in the result, which is null wherever colorIfConserved finds
		// nothing to color.
		return colorIfConserved(fgColorPicker.getColor(), indexer, part, position);
	}
	
	
	@Override
	public Color getBgColor(MultiIndexer indexer, SequencePart part, int position, boolean isSelection) {
		return colorIfConserved(bgColorPicker.getColor(), indexer, part, position);
	}
	
	@Override
	public String getName() {
		return strings[4];
	}
	
	@Override
	public String getId() {
		return providerId;
	}
	

	public static final String providerId;
	
	private static final String[] strings;
	
	static {
		// Fills providerId and the six strings in one loop. Each pass XORs the characters of path
		// with a key that cycles every five characters. The state switch then stores the result:
		// first as providerId (state 5), then as strings[0] (state -1), then as strings[1] through
		// strings[5] (states 0 to 4), stopping after state 4.
		String[] decodedStrings = new String[6];
		String decodedId = null;
		int dsIndex = -1;
		int state = 5;
		String path = ""; //$NON-NLS-1$
		terminal: while(true) {
		char[] curchars = path.toCharArray();
		int numUnits = curchars.length;
		int pathIndex = 0;
		if (curchars.length > 0) do {
		char c = curchars[pathIndex];
		int keys = 'r';
		switch (pathIndex % 5) {
		case 0: keys = 'r';
		break;
		case 1: keys = 'L';
		break;
		case 2: keys = '\"';
		break;
		case 3: keys = '\u0012';
		break;
		default: keys = 'W';
		}
		curchars[pathIndex] = (char)(c ^ keys);
		pathIndex++;
		} while (pathIndex < numUnits);
		String result = new String(curchars).intern();
		switch (state) {
		case 0: decodedStrings[++dsIndex] = result;
		path = ""; //$NON-NLS-1$
		state = 1;
		continue terminal;
		case 1: decodedStrings[++dsIndex] = result;
		path = ""; //$NON-NLS-1$
		state = 2;
		continue terminal;
		case 2: decodedStrings[++dsIndex] = result;
		path = ""; //$NON-NLS-1$
		state = 3;
		continue terminal;
		case 3: decodedStrings[++dsIndex] = result;
		path = ""; //$NON-NLS-1$
		state = 4;
		continue terminal;
		case 4: decodedStrings[++dsIndex] = result;
		break terminal;
		case 5: decodedId = result;
		path = ""; //$NON-NLS-1$
		state = -1;
		continue terminal;
		default: decodedStrings[++dsIndex] = result;
		path = ""; //$NON-NLS-1$
		state = 0;
		continue terminal;
		}
		}
		providerId = decodedId;
		strings = decodedStrings;
	}
}
