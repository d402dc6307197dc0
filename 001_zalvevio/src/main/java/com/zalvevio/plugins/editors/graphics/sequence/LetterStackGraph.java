/*
 * Draws a per-row stacked-letter graph: for each visible row the symbol counts at that sequence
 * position are stacked bottom-up, each letter stretched to its share of the column. Column heights
 * are scaled against the largest total among the rows drawn in that call. internalDraw gathers
 * colours and that maximum, drawLetters builds each row's stack, and drawStack paints it by
 * chaining transforms. The maximum is kept in maxStackHeight and read back by getMaxLabel, so the
 * label reflects the most recent draw.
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
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.plugins.editors.graphics.sequence.info.PositionCountInfoProvider;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.util.Arrays;

public final class LetterStackGraph extends BaseGraphDrawer {

    private PositionCountInfoProvider graphInfo;
    /**
     * Starts at 1 and is overwritten with the visible maximum total at the end of each
     * full-resolution draw; getMaxLabel shows it.
     */
    int maxStackHeight = 1;

    private SequenceTypeEditor typeEditor;
    private BasicIndexer indexer;

    public LetterStackGraph(PositionProvider currentPositionProvider, PositionProvider letterPositionProvider, SequenceTypeEditor sequenceTypeEditor,
                            BasicIndexer indexer, PositionCountInfoProvider graphInfo) {
        // Passes the provider's graph height to the base drawer.
        super(currentPositionProvider, letterPositionProvider, 0.0, graphInfo.getGraphHeight().getHeight());
        this.graphInfo = graphInfo;
        this.typeEditor = sequenceTypeEditor;
        this.indexer = indexer;
    }

    protected DrawingResult internalDraw (Graphics2D g, boolean cached, DrawingLayer layer, int rowStart, int rowEnd, double y) {
        super.internalDraw(g, cached, layer, rowStart, rowEnd, y);
        // Differing providers lead to the inherited compressed drawing instead of individual
        // letters, and the method returns right after it.
        if (currentPositionProvider != letterPositionProvider) {
            drawCompressed(g, rowStart, rowEnd, y);
            return DrawingResult.NORMAL;
        }
        Alphabet alphabet = indexer.getSequence().getAlphabet();
        double maxEntropy = Math.log(alphabet.size());
        AlphabetGlyphInfo letters = typeEditor.getCharGlyphInfo(alphabet);

        ArrayAnnotationData symbolAnnotation = (ArrayAnnotationData) alphabet.getAnnotation(strings[1]);
        // Sized for ambiguous symbols too; every entry stays black unless a mode is selected and
        // the alphabet annotation gives that symbol a colour, which is then darkened.
        Color[] colors = new Color[alphabet.sizeWithAmbiguous()];
        Arrays.fill(colors, Color.BLACK);
        if (graphInfo.getSelectedMode() != null) {
            for (int symbol = 0; symbol < colors.length; symbol++) {
                Color symbolColor = (Color) symbolAnnotation.getAnnotation(strings[0], symbol);
                if (symbolColor != null)
                    colors[symbol] = symbolColor.darker();
            }
        }

        //find the maximum total of all letters at each position
        int maxTotal = 0;
        // First pass over the visible rows only, so a column's height is relative to the tallest
        // column currently drawn. Rows with null counts add nothing.
        for (int row = rowStart; row < rowEnd; row++) {
            int total = 0;
            int[] counts = graphInfo.getCounts(indexer.getSequence(), indexer.getSequencePosition(row));
            if (counts != null) {
                for (int j = 0; j < counts.length; j++)
                    total += counts[j];
                maxTotal = Math.max(maxTotal, total);
            }
        }

        for (int row = rowStart; row < rowEnd; row++) {
            int nonZeroSymbols = 0;
            int total = 0;
            int[] counts = graphInfo.getCounts(indexer.getSequence(), indexer.getSequencePosition(row));
            // Missing counts become all zeros, which yields an empty stack for that row.
            if (counts == null) {
                counts = new int[alphabet.size()];
            }
            for (int j = 0; j < counts.length; j++) {
                if (counts[j] != 0)
                    nonZeroSymbols++;
                total += counts[j];
            }
            drawLetters(g, alphabet, maxEntropy, letters, colors, row, y, counts, maxTotal, nonZeroSymbols);
        }
        maxStackHeight = maxTotal;
        return DrawingResult.NORMAL;
    }

    private void drawLetters(Graphics2D g, Alphabet alphabet, double maxEntropy, AlphabetGlyphInfo letters, Color[] colors, int row, double y, int[] counts, int maxTotal, int nonZeroSymbols) {
        //populate stack array
        StackedLetter[] stack = new StackedLetter[nonZeroSymbols];
        int total = 0;
        for (byte symbol = 0; symbol < counts.length; symbol++) {
            if (counts[symbol] > 0) {
                // Filling from the end reverses symbol order: counts {2,0,3} give stack[0] =
                // symbol 2 and stack[1] = symbol 0, so the highest symbol index sits at the
                // bottom.
                stack[--nonZeroSymbols] = new StackedLetter(symbol, counts[symbol]);
                total += counts[symbol];
            }
        }
        // Scales the column to the graph height by its share of the maximum. For example, height
        // 60, total 5 and maxTotal 10 give 30.
        double stackHeight = graphInfo.getGraphHeight().getHeight() * total / maxTotal;
        
        drawStack(g, alphabet, letters, colors, row, y, stack, total, stackHeight);
    }

    private void drawStack(Graphics2D g, Alphabet alphabet, AlphabetGlyphInfo letters, Color[] colors, int row, double y, StackedLetter[] stack, int total, double stackHeight) {
        AffineTransform at = g.getTransform();
        // Moves the origin to the bottom of the graph area so glyphs sit on a baseline and the
        // stack grows upward with negative translations.
        g.translate(0.0, graphInfo.getGraphHeight().getHeight()); //move down to origin
        float x = (float) (currentPositionProvider.getCenterCoordinate(row, scaleX) - y);
        for (int i = 0; i < stack.length; i++) {
            StackedLetter letter = stack[i];
            GlyphVector glyph = letters.glyphs[letter.symbol];
            // A glyph's height above its baseline is the negative of its visual minimum Y, because
            // glyph coordinates grow downward.
            float glyphHeight = (float) -glyph.getVisualBounds().getMinY();
            float letterX = x + letters.offsetX[letter.symbol];

            AffineTransform at2 = g.getTransform();
            g.translate(letterX, 0.0);
            // The vertical scale makes the glyph fill its share of the column. With stackHeight
            // 40, total 5 and count 3, the share is 24, so a 10-unit-tall glyph is scaled by 2.4.
            g.scale(scaleX, (stackHeight / glyphHeight) * (letter.height / (double) total));

            g.setColor(colors[letter.symbol]);
            g.drawGlyphVector(glyph, 0, 0);
            // The transform is restored before moving up, so this letter's scale does not compound
            // into the next letter's translation.
            g.setTransform(at2);
            g.translate(0, -stackHeight * (letter.height / (double) total)); //go up a bit for next letter
        }
        g.setTransform(at); //back to original
    }

    @Override
    protected SequenceTypeEditor getSequenceTypeEditor() {
        return typeEditor;
    }

    @Override
    protected InfoProviderConstants.GraphHeight getGraphHeight() {
        return graphInfo.getGraphHeight();
    }

    @Override
    protected String getMinLabel() {
        return "";
    }

    @Override
    protected String getMaxLabel() {
        return String.valueOf(maxStackHeight);
    }

    @Override
    protected boolean hasHeight() {
        // A graph has height for every setting except FLAT.
        return graphInfo.getGraphHeight() != InfoProviderConstants.GraphHeight.FLAT;
    }

    private class StackedLetter implements Comparable<StackedLetter> {
        public byte symbol;
        public int height;

        public StackedLetter(byte symbol, int height) {
            this.symbol = symbol;
            this.height = height;
        }

        /**
         * Orders by descending height, and ties by descending symbol index.
         */
        public int compareTo(StackedLetter other) {
            return other.height != height ? other.height - this.height : other.symbol - symbol;
        }
    }

    private static final String[] strings = {
        "",
        "",
    };
}
