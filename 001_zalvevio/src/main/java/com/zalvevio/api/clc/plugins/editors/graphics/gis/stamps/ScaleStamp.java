/*
 * Draws axis labels for a track row in the margin left of its data. Labels are right-aligned at a
 * fixed x offset and use a font 80% the size of the Graphics2D's current font. stamp places a top
 * and a bottom label, and splitScaleStamp adds a middle one. Null labels become empty strings so
 * glyph vectors can still be built, and branches read the shared static
 * LineGraphRenderer.GraphTypeEnum.modeCount.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.stamps;

import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

public class ScaleStamp{

    /**
     * Added to each label's x after right-alignment; negative values push labels further left.
     */
    private final double fixedXOffset;

    public ScaleStamp(){
        // The default shifts labels 10 px further left, on top of the fixed 2 px gap.
        this(-10D);
    }

    public ScaleStamp(double fixedXOffset){
        this.fixedXOffset = fixedXOffset;
    }

    /**
     * When modeCount is zero it returns only if both labels are null; a single missing label is
     * simply not drawn.
     */
    public void stamp(final Graphics2D g2d, final SequentialChildNode child, String bottom, String top) {
        int counter = LineGraphRenderer.GraphTypeEnum.modeCount;
        String label = bottom;
        if(counter == 0) {
            if(label == null) {
                label = top;
            }
        }

        if(label == null) {
            return;
        }
        Font f = g2d.getFont();
        f = f.deriveFont(Font.PLAIN, f.getSize2D() * 0.8F);
        FontRenderContext frc = g2d.getFontRenderContext();
        String bottomText = bottom;
        if(counter == 0) {
            bottomText = bottomText == null ? "" : bottom;
        }
        GlyphVector bottomgv = f.createGlyphVector(frc, bottomText);
        frc = g2d.getFontRenderContext();
        String topText = top;
        if(counter == 0) {
            topText = topText == null ? "" : top;
        }
        GlyphVector topgv = f.createGlyphVector(frc, topText);
        g2d.setColor(Color.BLACK);
        String next = top;
        if(counter == 0) {
            if(next != null) {
                Rectangle2D stringBounds = topgv.getVisualBounds();
                // Right-aligns the label. With width 20, globalFullOffsetX 100 and fixedXOffset
                // -10, x is -132 and the text ends at -112.
                float x = (float)(-stringBounds.getWidth() - 2D - child.getGlobalFullOffsetX() + fixedXOffset);
                // Baseline sits one text height plus 1 below minY, so the top label lies inside
                // the row's top edge.
                float y = (float)(child.getMinY() + stringBounds.getHeight() + 1D);
                g2d.drawGlyphVector(topgv, x, y);
            }
            next = bottom;
        }
        if(next != null) {
            Rectangle2D stringBounds = bottomgv.getVisualBounds();
            float x = (float)(-stringBounds.getWidth() - 2D - child.getGlobalFullOffsetX() + fixedXOffset);
            // Baseline 1 px above maxY keeps the bottom label inside the row's bottom edge.
            float y = (float)(child.getMaxY() - 1D);
            g2d.drawGlyphVector(bottomgv, x, y);
        }
    }

    /**
     * Unlike stamp, there is no early return; each null label is skipped on its own.
     */
    public void splitScaleStamp(final Graphics2D g2d, final SequentialChildNode child, double yOffset, String top, String middle, String bottom){
        int counter = LineGraphRenderer.GraphTypeEnum.modeCount;
        Font f = g2d.getFont();
        f = f.deriveFont(Font.PLAIN, f.getSize2D() * 0.8F);
        FontRenderContext frc = g2d.getFontRenderContext();
        String topText = top;
        if(counter == 0) {
            topText = topText == null ? "" : top;
        }
        GlyphVector topgv = f.createGlyphVector(frc, topText);
        frc = g2d.getFontRenderContext();
        String middleText = middle;
        if(counter == 0) {
            middleText = middleText == null ? "" : middle;
        }
        GlyphVector middlegv = f.createGlyphVector(frc, middleText);
        frc = g2d.getFontRenderContext();
        String bottomText = bottom;
        if(counter == 0) {
            bottomText = bottomText == null ? "" : bottom;
        }
        GlyphVector bottomgv = f.createGlyphVector(frc, bottomText);
        g2d.setColor(Color.BLACK);
        String next = top;
        if(counter == 0) {
            if(next != null) {
                Rectangle2D stringBounds = topgv.getVisualBounds();
                float x = (float)(-stringBounds.getWidth() - 2D - child.getGlobalFullOffsetX() + fixedXOffset);
                float y = (float)(child.getMinY() + stringBounds.getHeight() + 1D);
                g2d.drawGlyphVector(topgv, x, y);
            }
            next = middle;
        }
        if(counter == 0) {
            if(next != null) {
                Rectangle2D stringBounds = middlegv.getVisualBounds();
                float x = (float)(-stringBounds.getWidth() - 2D - child.getGlobalFullOffsetX() + fixedXOffset);
                // A baseline half a text height below minY + yOffset roughly centres the middle
                // label on that y, which the caller chooses through yOffset.
                float y = (float)(child.getMinY() + stringBounds.getHeight() / 2D + yOffset);
                g2d.drawGlyphVector(middlegv, x, y);
            }
            next = bottom;
        }
        if(next != null) {
            Rectangle2D stringBounds = bottomgv.getVisualBounds();
            float x = (float)(-stringBounds.getWidth() - 2D - child.getGlobalFullOffsetX() + fixedXOffset);
            float y = (float)(child.getMaxY() - 1D);
            g2d.drawGlyphVector(bottomgv, x, y);
        }
        if(counter != 0) {
            int count = AbstractDrawingNode.passCount;
            count++;
            AbstractDrawingNode.passCount = count;
        }
    }

}
