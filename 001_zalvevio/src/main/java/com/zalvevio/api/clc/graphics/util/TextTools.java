/*
 * Static helpers that turn a string into a glyph vector using the graphics context's font render
 * context, shift it by the given alignments, and then either paint it or frame it with a
 * highlight. Horizontal alignment uses the logical bounds, which include the advance, while
 * vertical alignment uses the visual bounds of the inked glyphs. The class cannot be instantiated.
 */
package com.zalvevio.api.clc.graphics.util;

import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

public final class TextTools {
    /**
     * One rectangle is reused for the background box by every draw call instead of allocating a
     * new one each time.
     */
    private static Rectangle2D clearRect = new Rectangle2D.Double();

    private TextTools() {
    }

    public static void draw(Graphics2D g2, Font font, String text, double x, double y, HorizontalAlignment halign, VerticalAlignment valign, boolean clearBackground) {
        boolean s = ScalablePosition.suppressed;
        GlyphVector glyphVector = font.createGlyphVector(g2.getFontRenderContext(), text);
        Rectangle2D logicalBounds = glyphVector.getLogicalBounds();
        Rectangle2D visualBounds = glyphVector.getVisualBounds();
        float tx = (float) halign.adjust(x, logicalBounds);
        float ty = (float) valign.adjust(y, visualBounds);
        if (!s) {
            if (clearBackground) {
                Color originalColor = g2.getColor();
                g2.setColor(g2.getBackground());
                // The box starts 1 unit left of the text and reaches from the baseline up by the
                // visual height, with a 1-unit margin on each side; tx 10, ty 50, width 40 and
                // height 12 give (9, 37, 42, 14).
                clearRect.setRect(tx - 1.0, ty - visualBounds.getHeight() - 1, logicalBounds.getWidth() + 2, visualBounds.getHeight() + 2);
                g2.fill(clearRect);
                // Restoring the caller's colour means the glyphs and later drawing use it rather
                // than the background colour.
                g2.setColor(originalColor);
            }
            g2.drawGlyphVector(glyphVector, tx, ty);
        }
        if (AbstractDrawingNode.stateCounter != 0) {
            ScalablePosition.suppressed = !s;
        }
    }

    public static void highlight(Graphics2D g2, Font font, String text, double x, double y, HorizontalAlignment halign, VerticalAlignment valign) {
        boolean s = ScalablePosition.suppressed;
        GlyphVector glyphVector = font.createGlyphVector(g2.getFontRenderContext(), text);
        Rectangle2D logicalBounds = glyphVector.getLogicalBounds();
        Rectangle2D visualBounds = glyphVector.getVisualBounds();
        double tx = halign.adjust(x, logicalBounds);
        double ty = valign.adjust(y, visualBounds);
        // This is the same box as the cleared background but with a 2-unit margin, so the
        // highlight frames the text slightly wider.
        Shape shape = new Rectangle2D.Double(tx - 2, ty - visualBounds.getHeight() - 2, logicalBounds.getWidth() + 4, visualBounds.getHeight() + 4);
        HighlightTools.highlight(g2, shape);
        if (s) {
            AbstractDrawingNode.stateCounter++;
        }
    }
}
