/*
 * Builds and draws alignment rows for match tracks. buildRow turns one local alignment into an
 * AlignmentRow made of an unaligned prefix, an aligned body of matches, mismatches and gaps, and
 * an unaligned suffix, placed at the start that computeRowStart gives. drawRow then paints that
 * row either symbol by symbol or as wide lines with single-position marks, chosen by fillSequence.
 * The offset methods give a child alignment's extent with or without its flanking background
 * symbols, and getMinStart and getMaxEnd take the extremes over all children of a compound
 * alignment. Settings, fonts, gapColor and the render end come from the base renderer.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.clc.editors.graph.LineType;
import com.zalvevio.api.clc.editors.graph.LineWidth;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.ActiveRenderingContext;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.BackgroundRenderingContext;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModelProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.MatchTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.CompoundLocalAlignment;

import java.awt.Color;
import java.util.Iterator;

/**
 * Renders match sequences into canvases.
 */
public final class MatchSequenceRenderer extends BaseTrackRenderer {

    public MatchSequenceRenderer(ActiveRenderingContext context, BackgroundRenderingContext backgroundContext,
                                 MatchTrackSession session, TrackSessionViewModelProvider viewModelProvider) {
        super(context, backgroundContext, session, viewModelProvider);
    }

    /**
     * The darker shade of the row color is computed once here and used for everything drawn inside
     * gap ranges.
     */
    @Override
    protected void drawRow(SequenceTrackCanvas canvas, AlignmentRow alignmentRow, int scaledDepth, Color color, boolean backgroundActive, boolean fillSequence) {
        Color darkColor = getShadedColor(color);

        if (!fillSequence)
            drawGaps(canvas, alignmentRow, scaledDepth, color, darkColor, backgroundActive);
        else
            drawResidues(canvas, alignmentRow, scaledDepth, color, darkColor, backgroundActive);
    }

    /**
     * Walks the row by index, stepping through the gap ranges alongside it. Gap ranges are read as
     * half-open row-relative ranges [n1, n2) in ascending order.
     */
    private void drawResidues(SequenceTrackCanvas canvas, AlignmentRow alignmentRow, int scaledDepth, Color color, Color darkColor, boolean backgroundActive) {
        Iterator<DoubleInt> gapIt = alignmentRow.getGapRanges().iterator();
        DoubleInt currentGap = !gapIt.hasNext() ? null : gapIt.next();

        boolean drawMismatches = settings.isShowMismatches();
        int end = getRenderEnd();
        for (int i = 0; i < alignmentRow.getLength(); i++) {
            // Once the index passes the end of the current gap, the next gap range becomes
            // current.
            if (currentGap != null && i >= currentGap.n2) {
                currentGap = !gapIt.hasNext() ? null : gapIt.next();
            }
            int position = alignmentRow.getStart(true) + i;
            // Positions at or past the render end cannot be shown, so the rest of the row is
            // skipped.
            if (position >= end)
                break;

            // The index is inside the current gap only from n1 onward; before n1 it is still
            // aligned.
            final boolean inGap = currentGap != null && i >= currentGap.n1;
            if (inGap) {
                // Symbols inside a gap are only drawn, shaded, when the background is active
                if (backgroundActive && position >= 0 && position < end)
                    canvas.drawSymbol(
                            position,
                            alignmentRow.getSymbols().get(i),
                            false,
                            AlphabetTools.getDnaAlphabet(),
                            fonts.getFont(),
                            darkColor,
                            null,
                            scaledDepth
                    );
            } else {
                byte symbol = alignmentRow.getSymbols().get(i);
                // With mismatches shown, a mismatch index is drawn in black and outlined in a
                // semi-transparent symbol color; all other symbols use the row color and no
                // outline.
                canvas.drawSymbol(
                        position,
                        symbol,
                        false,
                        AlphabetTools.getDnaAlphabet(),
                        fonts.getFont(),
                        drawMismatches ? (alignmentRow.getMismatchPositions().contains(i) ? Color.BLACK : color) : color,
                        drawMismatches ? (alignmentRow.getMismatchPositions().contains(i) ? SymbolColors.getSemiTransparentSymbolColor(symbol) : null) : null,
                        scaledDepth
                );
            }
        }
    }

    /**
     * Draws the row as wide line segments. For example, with offset 100, length 12 and one gap (5,
     * 8), the segments are 100 to 105 and 108 to the row end, plus 105 to 108 in the dark color if
     * the background is active.
     */
    private void drawGaps(SequenceTrackCanvas canvas, AlignmentRow alignmentRow, int depth, Color color, Color darkColor, boolean backgroundActive) {
        int end = getRenderEnd();
        int pos = 0;
        final int offset = alignmentRow.getStart(true);
        for (DoubleInt gap : alignmentRow.getGapRanges()) {
            // Draw everything in main so far
            if (pos < gap.n1) {
                canvas.drawLine(color, LineType.LINE.createStroke(LineWidth.WIDE), offset + pos, offset + gap.n1, depth);
            }
            if (backgroundActive) {
                // Gap segments are clamped to the range 0 to the render end before drawing.
                canvas.drawLine(darkColor, LineType.LINE.createStroke(LineWidth.WIDE), Math.max(0, offset + gap.n1), Math.min(end, offset + gap.n2), depth);
            }
            pos = gap.n2;
        }
        if (pos < alignmentRow.getLength()) {
            // This closes the last aligned stretch after the final gap, or the whole row if it has
            // no gaps.
            canvas.drawLine(color, LineType.LINE.createStroke(LineWidth.WIDE), offset + pos, alignmentRow.getEnd(true), depth);
        }

        // Draw mismatches and gap positions
        if (settings.isShowMismatches()) {
            // Each mismatch and gap position is marked with a one-position rectangle, over the
            // lines already drawn.
            for (Integer mismatchPosition : alignmentRow.getMismatchPositions()) {
                canvas.fillRect(SymbolColors.getSymbolColor(alignmentRow.getSymbols().get(mismatchPosition)), offset + mismatchPosition, offset + mismatchPosition + 1, depth);
            }
            for (Integer gapPosition : alignmentRow.getGapPositions()) {
                canvas.fillRect(gapColor, offset + gapPosition, offset + gapPosition + 1, depth);
            }
        }
    }

    /**
     * Returns null when the alignment or the main sequence is missing.
     */
    @Override
    protected AlignmentRow buildRow(BasicLocalAlignment localAlignment, BasicSequence mainSequence, int clusterStart, int clusterEnd, BulkByteIterator mainSequenceIterator, boolean backgroundActive) {
        if (localAlignment == null || mainSequence == null)
            return null;
        final Alphabet alphabet = mainSequence.getAlphabet();
        int start = localAlignment.getMainStartPosition();
        int end = localAlignment.getMainEndPosition();
        int matchStart = localAlignment.getMatchStartPosition();
        int matchEnd = localAlignment.getMatchEndPosition();
        byte[] matchSeq = mainSequence.getSymbols(matchStart, matchEnd);
        int alignLen = localAlignment.getMatchLength();

        // The two flags per alignment column tell whether the main side and the match side each
        // consume a symbol in that column.
        boolean[] usedMain = localAlignment.getMainResidues(0, alignLen);
        boolean[] usedAlt = localAlignment.getMatchResidues(0, alignLen);

        int altIndex = 0;
        // For example, with main start 500, match start 20 and cluster start 0, this gives 480, so
        // the 20 prefix symbols end right where the aligned body begins.
        int mainSeq = start - (matchStart - clusterStart);
        int rowStart = computeRowStart(mainSeq, backgroundActive);
        AlignmentRow alignmentRow = new AlignmentRow(rowStart, mainSequence.getAlphabet());

        byte[] symbols;
        // Prefix
        for (byte symbol : mainSequence.getSymbols(clusterStart, matchStart)) {
            // Prefix symbols from the cluster start up to the match start are appended as
            // unaligned.
            alignmentRow.appendUnalignedSymbol(symbol);
            mainSeq++;
        }

        // Body
        if (mainSequenceIterator != null) {
            // The buffer holds exactly the main symbols from start to end, with synonyms resolved
            // before they are compared.
            symbols = new byte[end - start];
            mainSequenceIterator.moveTo(start);
            mainSequenceIterator.fill(symbols);
            alphabet.resolveSynonyms(symbols);
            int mainIndex = 0;
            // The two indices advance independently. With main flags [T,T,F,T] and match flags
            // [T,F,T,T], column 0 compares symbols[0] with matchSeq[0], column 1 appends a gap,
            // column 2 appends nothing, and column 3 compares symbols[2] with matchSeq[2].
            for (int i = 0; i < alignLen; i++) {
                // Copy left side
                Byte mainSymbol = usedMain[i] ? symbols[mainIndex] : null;

                // Adjust alternative sequence
                Byte matchSymbol = usedAlt[i] ? matchSeq[altIndex] : null;

                // Determine if mismatches?
                if (usedMain[i]) {
                    // A column that uses the main side but not the match side becomes a gap.
                    // Columns that do not use the main side append nothing.
                    if (!usedAlt[i]) {
                        alignmentRow.appendGap();
                    }
                    else if (mainSymbol == alphabet.getSynonym(matchSymbol) ) {
                        alignmentRow.appendMatch(matchSymbol);
                    }
                    else {
                        alignmentRow.appendMismatch(matchSymbol);
                    }
                    mainSeq++;
                }

                // Skip right side
                if (usedMain[i]) {
                    mainIndex++;
                }
                // The match index moves even in columns without a main symbol, so later match
                // symbols stay aligned.
                if (usedAlt[i]) {
                    altIndex++;
                }
            }
        } else {
            // Without the main sequence every aligned symbol is treated as a match
            for (int i = 0; i < alignLen; i++) {
                // The same column walk without comparison: gap columns still become gaps and every
                // other main column becomes a match.
                Byte matchSymbol = usedAlt[i] ? matchSeq[altIndex] : null;
                if (usedMain[i]) {
                    if (!usedAlt[i]) {
                        alignmentRow.appendGap();
                    } else {
                        alignmentRow.appendMatch(matchSymbol);
                    }
                    mainSeq++;
                }
                if (usedAlt[i]) {
                    altIndex++;
                }
            }
        }

        // Suffix
        for (byte symbol : mainSequence.getSymbols(matchEnd, clusterEnd)) {
            // Suffix symbols from the match end to the cluster end are appended as unaligned.
            alignmentRow.appendUnalignedSymbol(symbol);
            mainSeq++;
        }
        return alignmentRow;

    }

    /**
     * Child i starts at separator i. Without children the result stays Integer.MAX_VALUE.
     */
    @Override
    public int getMinStart(CompoundLocalAlignment compoundAlignment, boolean backgroundActive) {
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < compoundAlignment.getChildLocalAlignmentCount(); i++) {
            min = Math.min(min, getStartOffset(compoundAlignment.getChildLocalAlignment(i), compoundAlignment.getChildLocalAlignmentSeparator(i), backgroundActive));
        }
        return min;
    }

    /**
     * With the background active, the start is moved left by the match symbols before the
     * alignment. For example, main start 500, match start 20 and query start 5 give 485.
     */
    @Override
    public int getStartOffset(BasicLocalAlignment alignment, int queryStart, boolean backgroundActive) {
        return backgroundActive ? alignment.getMainStartPosition() - (alignment.getMatchStartPosition() - queryStart) : alignment.getMainStartPosition();
    }

    /**
     * Child i ends at separator i + 1. The maximum starts at 0, so no children give 0.
     */
    @Override
    public int getMaxEnd(CompoundLocalAlignment compoundAlignment, boolean backgroundActive) {
        int max = 0;
        for (int i = 0; i < compoundAlignment.getChildLocalAlignmentCount(); i++) {
            max = Math.max(max, getEndOffset(compoundAlignment.getChildLocalAlignment(i), compoundAlignment.getChildLocalAlignmentSeparator(i + 1), backgroundActive));
        }
        return max;
    }

    /**
     * With the background active, the end is moved right by the match symbols after the alignment.
     * For example, main end 600, query end 130 and match end 120 give 610.
     */
    @Override
    public int getEndOffset(BasicLocalAlignment alignment, int queryEnd, boolean backgroundActive) {
        return backgroundActive ? alignment.getMainEndPosition() + (queryEnd - alignment.getMatchEndPosition()) : alignment.getMainEndPosition();
    }
}
