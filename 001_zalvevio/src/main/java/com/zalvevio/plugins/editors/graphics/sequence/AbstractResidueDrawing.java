package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws one row of residues, one per position of the horizontal position provider: a coloured
 * background box and the residue letter, a dash for a gap, or a plain line when the positions are
 * too narrow for letters or the reads are drawn compactly. Subclasses give the residue and colours
 * of each position.
 */
public abstract class AbstractResidueDrawing extends SequentialChildNode {

    /** Half the height of a row of letters, in pixels. */
    protected static final double HALF_ROW_HEIGHT = 7.0;
    /** The narrowest position, in pixels, that still shows a letter. */
    private static final double MIN_LETTER_WIDTH = 5.0;

    protected final SequenceTypeEditor editor;
    /** Whether the row is drawn for printing. */
    protected final boolean usingPrinter;
    /** Gives the compactness mode when the drawing is made; null for full rows. */
    private final Source<CompactnessMode> compactnessSource;
    /** Whether only the middle position of each codon shows a residue. */
    protected boolean translatedView;
    /** The strand passed to the colour providers: true for the forward strand. */
    protected boolean colorContext = true;

    public AbstractResidueDrawing(PositionProvider horizontalPositionProvider, PositionProvider verticalPositionProvider,
            SequenceTypeEditor editor, boolean usingPrinter, Source<CompactnessMode> compactnessSource) {
        super(horizontalPositionProvider, verticalPositionProvider);
        this.editor = editor;
        this.usingPrinter = usingPrinter;
        this.compactnessSource = compactnessSource;
    }

    /** Reads the colour providers of the editor again before drawing. */
    protected abstract void refreshColorProviders();

    protected abstract Alphabet getAlphabet2();

    /** @return the residue index at the position, -1 for a gap, -2 for nothing to draw */
    protected abstract byte getResidueSymbol(int position);

    /** @return the background colour at the position, or null for none */
    protected abstract Color getBackgroundColor(int position);

    /** @return the letter colour at the position, or null for the default */
    protected abstract Color getForegroundColor(int position);

    /** @return the colour of the line drawn in place of letters, or null for the default */
    protected abstract Color getLineColor();

    /** @return half the height of the row in pixels for the present compactness mode */
    protected double getHalfRowHeight() {
        CompactnessMode mode = compactnessSource == null ? null : compactnessSource.get();
        // A NaN half height means the mode defines none, so the full row height is used.
        if (mode == null || Float.isNaN(mode.definedHalfRowHeight())) {
            return HALF_ROW_HEIGHT;
        }
        return mode.definedHalfRowHeight();
    }

    @Override
    protected void setSize() {
        PositionProvider p = getCurrentPositionProvider();
        double h = getHalfRowHeight();
        setMinX(p.getStartCoordinate(scaleX));
        setMinY(-h);
        setMaxY(h);
        // The row is centred on y 0 and spans the full coordinate range of the horizontal
        // provider.
        setSize(p.getStartCoordinate(scaleX), p.getEndCoordinate(scaleX), -h, h);
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean highQuality, DrawingLayer layer, double minX, double maxX,
            double minY, double maxY) {
        // Draws with no offset and at the node's own scale.
        return internalDraw(g, highQuality, layer, 0, 0, scaleX);
    }

    /**
     * Draws the residues of the visible positions.
     *
     * @param ox the x offset to draw at
     * @param oy the y offset of the middle of the row
     * @param z  the horizontal scale
     */
    protected DrawingResult internalDraw(Graphics2D g, boolean highQuality, DrawingLayer layer, int ox, int oy, double z) {
        refreshColorProviders();
        PositionProvider p = getCurrentPositionProvider();
        int start = p.getStartPosition().position;
        int end = p.getEndPosition().position;
        Rectangle2D clip = g.getClipBounds();
        if (clip != null) {
            // Widening the clip by one position on each side draws the positions that are only
            // partly visible at the edges. The loop end is exclusive.
            start = Math.max(start, p.getPosition(clip.getMinX() - ox, z) - 1);
            end = Math.min(end, p.getPosition(clip.getMaxX() - ox, z) + 1);
        }
        double width = p.getPositionWidth(z);
        double h = getHalfRowHeight();
        // Letters need both positions at least 5 pixels wide and a full row height; otherwise, and
        // in compact rows, lines are drawn.
        boolean letters = width >= MIN_LETTER_WIDTH && h >= HALF_ROW_HEIGHT;
        Alphabet alphabet = getAlphabet2();
        // The font fits the row height less 2 and the position width plus 2. For example, a half
        // height of 7 with a width of 10 gives 12.
        Font font = g.getFont().deriveFont((float) Math.min(2 * h - 2, width + 2));
        g.setFont(font);
        FontMetrics metrics = g.getFontMetrics();
        for (int i = start; i < end; i++) {
            byte symbol = getResidueSymbol(i);
            // A value of -2 skips the position entirely, including its background.
            if (symbol == -2) {
                continue;
            }
            double x = ox + p.getCoordinate(i, com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition.DIRECTION_FORWARD, z);
            Color bg = getBackgroundColor(i);
            if (bg != null) {
                g.setColor(bg);
                g.fill(new Rectangle2D.Double(x, oy - h, width, 2 * h));
            }
            Color fg = getForegroundColor(i);
            if (!letters) {
                Color line = fg != null ? fg : getLineColor();
                g.setColor(line != null ? line : Color.BLACK);
                // In line mode a gap keeps its background but gets no line.
                if (symbol >= 0) {
                    g.draw(new Line2D.Double(x, oy, x + width, oy));
                }
                continue;
            }
            String text = symbol == -1 ? "-" : String.valueOf(alphabet.getSymbol(symbol).getCharName());
            g.setColor(fg != null ? fg : Color.BLACK);
            float tx = (float) (x + (width - metrics.stringWidth(text)) / 2);
            // Putting the baseline half of ascent minus descent below the middle centres the
            // glyphs vertically. For example, an ascent of 10 and a descent of 2 put the baseline
            // 4 pixels below oy.
            float ty = (float) (oy + (metrics.getAscent() - metrics.getDescent()) / 2.0);
            g.drawString(text, tx, ty);
        }
        return DrawingResult.NORMAL;
    }
}
