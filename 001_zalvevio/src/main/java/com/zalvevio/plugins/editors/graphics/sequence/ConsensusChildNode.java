/*
 * Draws one row of consensus letters for an alignment. For each visible column it asks the
 * consensus provider for a symbol, looks up that symbol's character in the indexer's alphabet and
 * centers it in the column. The row height is measured once, from a "W" in the editor font, when
 * the node is built. When columns are narrower than 60% of a "W", a single horizontal line across
 * the visible range is drawn instead of letters.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.plugins.editors.graphics.sequence.info.ConsensusInfoProvider2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * The consensus row of an alignment view: the consensus symbol of each column, as the consensus
 * panel's settings compute it. Where the columns are too narrow for letters, a line is drawn.
 */
public class ConsensusChildNode extends SequentialChildNode {

    /**
     * A shared antialiased render context with fractional metrics, so the row height and the
     * letter widths are measured the same way at construction and at draw time.
     */
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private final AbstractLinearSequenceTypeEditor editor;
    private final ConsensusInfoProvider2 provider;
    private final MultiIndexer indexer;

    public ConsensusChildNode(PositionProvider letterPositionProvider, PositionProvider linePositionProvider,
            AbstractLinearSequenceTypeEditor editor, ConsensusInfoProvider2 provider, MultiIndexer indexer) {
        super(letterPositionProvider, linePositionProvider, 0.0, rowHeight(editor.getTextLayoutModel().getFont()));
        this.editor = editor;
        this.provider = provider;
        this.indexer = indexer;
    }

    /**
     * Height of a "W" plus 2 pixels of padding; it is computed only in the constructor, so
     * internalDraw re-reads the font but not this height.
     */
    private static double rowHeight(Font font) {
        return font.getStringBounds("W", FRC).getHeight() + 2;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean isAntialiasing, DrawingLayer parent, int start, int end,
            double offsetX) {
        // The requested range is clamped to 0..length-1; for example, start -3 and end 120 with
        // length 100 gives 0..99, and an empty indexer gives last -1, which returns at once.
        int length = indexer.getLength();
        int first = Math.max(0, start);
        int last = Math.min(length - 1, end);
        if (last < first) {
            return DrawingResult.NORMAL;
        }
        Font font = editor.getTextLayoutModel().getFont();
        double height = getMaxY() - getMinY();
        double width = currentPositionProvider.getPositionWidth(scaleX);
        Rectangle2D letter = font.getStringBounds("W", FRC);
        g.setColor(Color.BLACK);
        // Letters would crowd below 60% of a "W" width; with a 10 px "W", a 5 px column draws the
        // line.
        if (width < letter.getWidth() * 0.6) {
            double x1 = currentPositionProvider.getCoordinate(first, scaleX) - offsetX;
            // Using last + 1 makes the line reach the right edge of the last column rather than
            // its left edge.
            double x2 = currentPositionProvider.getCoordinate(last + 1, scaleX) - offsetX;
            g.draw(new Line2D.Double(x1, height / 2, x2, height / 2));
            return DrawingResult.NORMAL;
        }
        Alphabet alphabet = indexer.getAlphabet();
        g.setFont(font);
        // The bounds' center Y is negative (above the baseline), so subtracting it centers the
        // glyph vertically; for example, height 16 and centerY -4 give baseline 12.
        float baseline = (float) (height / 2 - letter.getCenterY());
        for (int position = first; position <= last; position++) {
            byte symbol = provider.getConsensusSymbol(indexer, position);
            // Negative symbols are skipped and their columns are left blank.
            if (symbol < 0) {
                continue;
            }
            String text = String.valueOf(alphabet.getSymbol(symbol).getCharName());
            double center = currentPositionProvider.getCenterCoordinate(position, scaleX) - offsetX;
            // Each letter is centered by its own width, so narrow and wide letters both sit in the
            // middle of their column.
            float x = (float) (center - font.getStringBounds(text, FRC).getWidth() / 2);
            g.drawString(text, x, baseline);
        }
        return DrawingResult.NORMAL;
    }
}
