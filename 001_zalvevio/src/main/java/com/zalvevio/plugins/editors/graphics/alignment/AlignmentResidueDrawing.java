/*
 * Supplies the symbol and colors for each alignment column of one sequence row, and
 * AbstractResidueDrawing does the painting. A DefaultBasicIndexer built from the MultiIndexer and
 * this row's SequencePart maps columns to positions in the row's sequence. getResidueSymbol,
 * getForegroundColor and getBackgroundColor all read through that indexer. refreshColorProviders
 * pulls the providers from the editor's SequenceInfoModel, and the translated-view flag is set
 * once in the constructor. internalDraw clears the cached symbol iterator at the start of each
 * pass, so adjacent columns in one pass can read the sequence sequentially instead of seeking each
 * time.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AlignmentColorInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.ColorInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.LineColorInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.SequenceColorInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultBasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.plugins.editors.graphics.sequence.AbstractResidueDrawing;

import java.awt.Color;
import java.awt.Graphics2D;

public class AlignmentResidueDrawing extends AbstractResidueDrawing {

	/**
	 * Set by refreshColorProviders and may be null; with FlowState.mode 0 a null provider makes
	 * the matching getter fall back to null or lineColor.
	 */
	private ColorInfoProvider bgColorProvider = null;
	private ColorInfoProvider fgColorProvider = null;
	private LineColorInfoProvider lineColorProvider = null;
	private Color lineColor = null;

	private final MultiIndexer multiIndexer;
	private final SequencePart sequencePart;
	private final BasicIndexer basicIndexer;

	/**
	 * Sequence position read by the previous lookup. The start value -2 plus 1 is -1, which no
	 * valid position equals, so the first lookup always seeks.
	 */
	private int lastResiduePosition = -2;
	/**
	 * Created on the first lookup that reaches a residue and dropped at the start of every draw.
	 */
	private MovableByteIterator symbolIterator;

	public AlignmentResidueDrawing(PositionProvider horizontalPositionProvider, PositionProvider verticalPositionProvider, SequenceTypeEditor editor, MultiIndexer multiIndexer, SequencePart sequencePart, boolean usingPrinter, Source<CompactnessMode> dynamicCompactnessModeSource) {
		super(horizontalPositionProvider, verticalPositionProvider, editor, usingPrinter, dynamicCompactnessModeSource);
		this.multiIndexer = multiIndexer;
		this.sequencePart = sequencePart;
		basicIndexer = new DefaultBasicIndexer(multiIndexer, sequencePart);
		// Decided once from the alphabets of this row and of the alignment; getResidueSymbol uses
		// it to map nucleotide columns onto protein residues.
		translatedView = usesAlignmentColoring();
	}

	@Override
	protected DrawingResult internalDraw(Graphics2D g, boolean highQuality, DrawingLayer layer, int ox, int oy, double z) {
		// Reset before delegating so the first column of this pass seeks the iterator rather than
		// trusting a position left from an earlier pass.
		lastResiduePosition = -2;
		symbolIterator = null;
		return super.internalDraw(g, highQuality, layer, ox, oy, z);
	}

	@Override
	protected void refreshColorProviders() {
		SequenceInfoModel model = editor.getSequenceInfoModel();
		fgColorProvider = model.getFgColorProvider();
		bgColorProvider = model.getBgColorProvider();
		lineColorProvider = model.getLineColorProvider();

		// Cleared first so that removing the line provider leaves no stale color behind.
		lineColor = null;
		if(FlowState.mode != 0 || lineColorProvider != null) {
			// Taken once per refresh for the whole sequence; getForegroundColor returns it when no
			// foreground provider is set.
			lineColor = lineColorProvider.getLineColor(basicIndexer.getSequence());
		}

	}

	@Override
	protected Alphabet getAlphabet2() {
		return getSequence().getAlphabet();
	}

	private Sequence getSequence() {
		return basicIndexer.getSequence();
	}

	@Override
	protected byte getResidueSymbol(int row) {
		// Return codes in mode 0: -2 means nothing is drawn, -1 means the column has no sequence
		// position, and -3 means the residue matches the first sequence when alignment dots are
		// on. Any other value is the residue symbol.
		if (FlowState.mode == 0) {
			// outside the sequence
			if(row < basicIndexer.getSequenceStart()) {
				return -2;
			}
			// The sequence end is exclusive: a row equal to getSequenceEnd() falls through to -2.
			if(basicIndexer.getSequenceEnd() > row) {
				int p = basicIndexer.getSequencePosition(row);
				// in the translated view only the middle position of each codon shows a residue
				if(translatedView && p >= 0 && p % 3 != 1) {
					return -2;
				}
				// no sequence position at this column
				if(p < 0) {
					return -1;
				}
				if(translatedView) {
					// Example: column position 4 has 4 % 3 == 1, so it becomes residue 1. Position
					// 3 already returned -2 above.
					p /= 3;
				}
				if(editor.getLayoutModel().showAlignmentDots()) {
					byte nucleotide = getSequence().getResidueIndexAt(p);
					// The first locator from getSequenceLocators(true, true) is the reference row,
					// so that row itself never shows dots.
					SequenceLocator sequenceLocator = (SequenceLocator) multiIndexer.getSequenceLocators(true, true).next();
					if(!sequenceLocator.equals(sequencePart.locator())) {
						int p2 = multiIndexer.getSequencePosition(sequenceLocator, 0, row);
						// same residue as the first sequence at this column
						if(p2 >= 0 && multiIndexer.getSequence(sequenceLocator).getResidueIndexAt(p2) == nucleotide) {
							return -3;
						}
					}
				}
				if(symbolIterator == null) {
					symbolIterator = getSequence().getSymbolIterator();
				}
				// After next() the iterator already stands at lastResiduePosition+1, so
				// consecutive positions avoid a seek. Example: positions 5 then 6 read without
				// moveTo, and a gap (-1) in between does not break the run. A -3 result leaves
				// lastResiduePosition unchanged, so the next residue seeks.
				if(p != lastResiduePosition+1) {
					symbolIterator.moveTo(p);
				}
				// If the iterator is exhausted at p, the column is drawn empty and
				// lastResiduePosition keeps its old value.
				if(symbolIterator.hasNext()) {
					lastResiduePosition = p;
					return symbolIterator.next();
				}
				return -2;
			}
			return -2;
		}
		return (byte) row;
	}

	@Override
	protected Color getBackgroundColor(int row) {
		if(FlowState.mode != 0 || bgColorProvider != null) {
			if(FlowState.mode == 0 && bgColorProvider instanceof SequenceColorInfoProvider) {
				Color dyn = ((SequenceColorInfoProvider) bgColorProvider).getBgColor(basicIndexer, row, colorContext);
				return dyn;
			}else if(FlowState.mode == 0 ? bgColorProvider instanceof AlignmentColorInfoProvider : bgColorProvider instanceof SequenceColorInfoProvider) {
				// Alignment providers get the whole multi-indexer and this part, so the color can
				// depend on the other rows in the column.
				Color dyn = ((AlignmentColorInfoProvider) bgColorProvider).getBgColor(multiIndexer, sequencePart, row, colorContext);
				return dyn;
			}
			else {

				Color stat = bgColorProvider.getBgColorComponent().getBackground();
				return stat;
			}
		}

		return null;
	}

	@Override
	protected Color getForegroundColor(int row) {
		if(FlowState.mode == 0) {
			if(row < basicIndexer.getSequenceStart()) {
				return Color.LIGHT_GRAY;
			}
			if(basicIndexer.getSequenceEnd() <= row) {
				return Color.LIGHT_GRAY;
			}
		}else if(row <= basicIndexer.getSequenceStart()) {
			return Color.LIGHT_GRAY;
		}
		if(FlowState.mode != 0 || fgColorProvider != null) {
			if(FlowState.mode == 0 && fgColorProvider instanceof SequenceColorInfoProvider) {
				Color dyn = ((SequenceColorInfoProvider)fgColorProvider).getFgColor(basicIndexer, row, colorContext);
				return dyn;
			}else if(FlowState.mode == 0 ? fgColorProvider instanceof AlignmentColorInfoProvider : fgColorProvider instanceof SequenceColorInfoProvider) {
				Color dyn = ((AlignmentColorInfoProvider) fgColorProvider).getFgColor(multiIndexer, sequencePart, row, colorContext);
				return dyn;
			}
			else {

				// A static provider stores its color as a component background, so that background
				// is also what serves as the foreground.
				Color stat = fgColorProvider.getFgColorComponent().getBackground();
				return stat;
			}
		}else {
			return lineColor;
		}
	}

	/**
	 * In mode 0 a foreground provider suppresses the line color. Otherwise the color is read fresh
	 * from lineColorProvider, and it is null when there is no line provider.
	 */
	protected Color getLineColor() {
		if(FlowState.mode == 0) {
			if(fgColorProvider != null) {
				return null;
			}
		}
		if(FlowState.mode != 0 || lineColorProvider != null) {
			return lineColorProvider.getLineColor(basicIndexer.getSequence());
		}
		return null;
	}

	/**
	 * Returns true when this row uses the shared protein alphabet (compared by identity) and its
	 * alignment is not protein. A special row checks the multi-indexer's alphabet and needs
	 * getSequenceCount(false, true) above 0; a normal row checks the main sequence's alphabet.
	 * Without a main locator the result is false.
	 */
	private boolean usesAlignmentColoring() {
		SequenceLocator mainLocator = multiIndexer.getMainLocator();
		if(mainLocator == null) {
			return false;
		}
		boolean multiIndexerOnlyContainsSpecialSequences = sequencePart.isSpecial();
		if(FlowState.mode != 0) {
			return multiIndexerOnlyContainsSpecialSequences;
		}
		if(multiIndexerOnlyContainsSpecialSequences) {
			if(getAlphabet2() == AlphabetTools.getProteinAlphabet()) {
				if(0 < multiIndexer.getSequenceCount(false, true)) {
					if(multiIndexer.getAlphabet() != AlphabetTools.getProteinAlphabet()) {
						return true;
					}
				}
			}
		}
		multiIndexerOnlyContainsSpecialSequences = sequencePart.isSpecial();
		if(!multiIndexerOnlyContainsSpecialSequences) {
			if(getAlphabet2() == AlphabetTools.getProteinAlphabet()) {
				if(multiIndexer.getSequence(mainLocator).getAlphabet() != AlphabetTools.getProteinAlphabet()) {
					return true;
				}
			}
		}
		return false;

	}



}
