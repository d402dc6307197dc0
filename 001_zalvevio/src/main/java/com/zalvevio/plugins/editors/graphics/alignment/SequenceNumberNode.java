/*
 * Draws, at the right end of a row, the 1-based sequence number of the row's last residue, with
 * prefix prepended, in the editor's font without bold. getEndSequenceNumber maps the provider's
 * end position through the indexer, and "-" is drawn when no positive number results.
 * measureNumberWidth sizes a label of the same digit count without needing a Graphics2D, for
 * layout before drawing.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;

public class SequenceNumberNode extends SequentialChildNode {

    private SequenceTypeEditor editor;
    private BasicIndexer indexer;
    /**
     * Built once in the static block and prepended to every label, including the labels that are
     * only measured.
     */
    private static final String prefix;

    static {
        // the literal is stored XOR-masked and unmasked once at class load
        char ac[] = "".toCharArray();
        for (int i = 0; i < ac.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 42;
                    break;
                default:
                    mask = 42;
                    break;
            }
            ac[i] = (char) (ac[i] ^ mask);
        }
        prefix = (new String(ac)).intern();
    }

    public SequenceNumberNode(PositionProvider positionprovider, PositionProvider positionprovider1, SequenceTypeEditor sequencetypeeditor, BasicIndexer basicindexer) {
        super(positionprovider, positionprovider1);
        editor = sequencetypeeditor;
        indexer = basicindexer;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D graphics2d, boolean flag, DrawingLayer drawinglayer, int i, int j, double d) {
        // Turns d into the x at which the label starts: the row's end coordinate at the current
        // scale minus d.
        d = currentPositionProvider.getEndCoordinate(getScaleX()) - d;
        String s = "-";
        int k = getEndSequenceNumber();
        if (k > 0) {
            s = Integer.toString(k);
        }
        GlyphVector glyphvector = createGlyphVector(graphics2d, editor, s);
        // Subtracting the centre Y of the logical bounds centres the text vertically on the row's
        // baseline.
        graphics2d.drawGlyphVector(glyphvector, (float) d, (float) (-glyphvector.getLogicalBounds().getCenterY()));
        return DrawingResult.NORMAL;
    }

    private static GlyphVector createGlyphVector(Graphics2D graphics2d, SequenceTypeEditor sequencetypeeditor, String s) {
        s = prefix + s;
        Font font = sequencetypeeditor.getTextLayoutModel().getFont();
        // Masking with -2 clears the Font.BOLD bit and keeps the italic bit.
        Font font1 = font.deriveFont(font.getStyle() & -2);
        Object obj = null;
        FontRenderContext fontrendercontext;
        // Without a Graphics2D, a fresh anti-aliased context with fractional metrics is used, so
        // measured widths need no drawing surface.
        if (graphics2d == null) {
            fontrendercontext = new FontRenderContext(null, true, true);
        } else {
            fontrendercontext = graphics2d.getFontRenderContext();
        }
        return font1.createGlyphVector(fontrendercontext, s);
    }

    public static double measureNumberWidth(SequenceTypeEditor sequencetypeeditor, int i) {
        // Each slot is filled with '8', so the width depends only on the number of digits in i.
        char ac[] = new char[Integer.toString(i).length()];
        for (int j = 0; j < ac.length; j++) {
            ac[j] = 56;
        }

        return createGlyphVector(null, sequencetypeeditor, String.valueOf(ac)).getLogicalBounds().getMaxX();
    }

    /**
     * The end position is treated as exclusive, so the residue before it is looked up. A negative
     * indexer result r becomes -(r + 2); for example, -5 gives 3 and the method returns 4. A
     * result of -1 gives 0, which is drawn as "-".
     */
    private int getEndSequenceNumber() {
        int i = currentPositionProvider.getEndPosition().position;
        if (i == 0) {
            return -1;
        }
        i = indexer.getSequencePosition(i - 1);
        if (i < 0) {
            i = -(i + 2);
        }
        return i + 1;
    }

}
