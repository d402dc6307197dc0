/*
 * Paints background boxes and highlight bands for track rows. Heights come from a
 * SequentialChildNode's y range and x values from its position provider. Most public methods
 * compute one rectangle and hand it to stamp to fill and outline, while
 * highlightMetadataAreaOfChild uses HighlightTools inside a clip. One Rectangle2D is reused by
 * every call, and branches read the shared static LineGraphRenderer.GraphTypeEnum.modeCount.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.stamps;

import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

public class BackgroundStamp{
    private static final Stroke BACK_STROKE = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    private final Rectangle2D box = new Rectangle2D.Double();

    /**
     * Covers the data area from model position start to end, in canvas x (position-provider
     * coordinate minus canvasOffset), over the node's own y range. When modeCount is zero it draws
     * nothing only if both colours are null. bgLight becomes the outline and bgDark the fill.
     */
    public void stampDataArea(final Graphics2D g2d, final SequentialChildNode node, final int start, final int end, final double canvasOffset, Color bgLight, Color bgDark) {
        Color color = bgLight;
        if(LineGraphRenderer.GraphTypeEnum.modeCount == 0) {
            if(color == null) {
                color = bgDark;
            }
        }

        if(color == null) {
            return;
        }

        double minY = node.getMinY();
        double maxY = node.getMaxY();
        double x0 = node.getCurrentPositionProvider().getCoordinate(start, node.getScaleX()) - canvasOffset;
        double x1 = node.getCurrentPositionProvider().getCoordinate(end, node.getScaleX()) - canvasOffset;
        stamp(g2d, x0, minY, x1, maxY, bgLight, bgDark);
    }

    /**
     * Boxes the margin left of the data, from 2 px before master's minimum x to canvas x 0, over
     * the child's y span in master coordinates padded by 2. For example, offsetY 40 with y 0..20
     * gives top 38 and bottom 62.
     */
    public void stampMetadataAreaOfChild(final Graphics2D g2d, final SequentialChildNode master, final SequentialChildNode child, Color colorA, Color colorB, Color trackBorderColor) {
        int counter = LineGraphRenderer.GraphTypeEnum.modeCount;
        Color color = colorA;
        if(counter == 0) {
            if(color == null) {
                color = colorB;
            }
        }

        // trackBorderColor only decides whether anything is drawn; it is not passed on to stamp.
        if(counter == 0) {
            if(color == null) {
                color = trackBorderColor;
            }
        }

        if(color == null) {
            return;
        }
        double top = child.getOffsetY() + child.getMinY() - 2d;
        double bottom = child.getOffsetY() + child.getMaxY() + 2d;
        double left = master.getMinX() - 2D;
        double right = 0;
        stamp(g2d, left, top, right, bottom, colorA, colorB);
    }

    /**
     * Same box as the margin but extended to 7 px past the canvas x of end. forced skips the early
     * return, though stamp still paints nothing for null colours.
     */
    public void stampFullAreaOfChild(final Graphics2D g2d, final SequentialChildNode master, final SequentialChildNode child, int start, int end, double canvasOffset, Color colorA, Color colorB, boolean forced) {
        Color color = colorA;
        if(LineGraphRenderer.GraphTypeEnum.modeCount == 0) {
            if(color == null) {
                color = colorB;
            }
        }

        if(color == null && !forced) {
            return;
        }
        double top = child.getOffsetY() + child.getMinY() - 2d;
        double bottom = child.getOffsetY() + child.getMaxY() + 2d;
        double left = master.getMinX() - 2D;
        double right = master.getCurrentPositionProvider().getCoordinate(end, master.getScaleX()) - canvasOffset + 7D;
        stamp(g2d, left, top, right, bottom, colorA, colorB);
    }

    public void highlightMetadataAreaOfChild(final Graphics2D g2d, final SequentialChildNode master, final SequentialChildNode child) {
        int counter = LineGraphRenderer.GraphTypeEnum.modeCount;
        double top = child.getOffsetY() + child.getMinY() - 2d;
        double bottom = child.getOffsetY() + child.getMaxY() + 2d;
        double left = master.getMinX() - 2D;
        // The right edge stops just short of x 0, so the highlight stays left of the data area.
        // The clip keeps HighlightTools inside the box, and the old clip is restored afterwards.
        double right = -0.5D;
        Shape oldClip = g2d.getClip();
        box.setRect(left, top, right - left, bottom - top);
        g2d.clip(box);
        HighlightTools.highlight(g2d, box, 1f);
        g2d.setClip(oldClip);
        if(AbstractDrawingNode.passCount != 0) {
            counter++;
            LineGraphRenderer.GraphTypeEnum.modeCount = counter;
        }
    }

    /**
     * Band of the given height directly above the child's top edge, from master's minimum x to the
     * canvas x of end, with one colour used for fill and outline. highlightChildBottom draws the
     * same band below the bottom edge.
     */
    public void highlightChildTop(final Graphics2D g2d, final SequentialChildNode master, final SequentialChildNode child, final int start, final int end, final double canvasOffset, final Color color, final double height) {
        double top = child.getOffsetY() + child.getMinY() - height;
        double bottom = child.getOffsetY() + child.getMinY();
        double left = master.getMinX();
        double right = master.getCurrentPositionProvider().getCoordinate(end, master.getScaleX()) - canvasOffset;
        stamp(g2d, left, top, right, bottom, color, color);
    }

    public void highlightChildBottom(final Graphics2D g2d, final SequentialChildNode master, final SequentialChildNode child, final int start, final int end, final double canvasOffset, final Color color, final double height) {
        double top = child.getOffsetY() + child.getMaxY();
        double bottom = child.getOffsetY() + child.getMaxY() + height;
        double left = master.getMinX();
        double right = master.getCurrentPositionProvider().getCoordinate(end, master.getScaleX()) - canvasOffset;
        stamp(g2d, left, top, right, bottom, color, color);
    }

    /**
     * Fills the rectangle, then outlines a box widened by 0.5 on every side so the 1 px stroke
     * lies just outside the fill. For example, left 10 and right 50 give a fill over 10..50 and an
     * outline at 9.5..50.5.
     */
    private void stamp(final Graphics2D g2d, double left, double top, double right, double bottom, Color border, Color fill) {
        g2d.setStroke(BACK_STROKE);
        box.setRect(left, top, right - left, bottom - top);
        Color color = fill;
        if(LineGraphRenderer.GraphTypeEnum.modeCount == 0) {
            if(color != null) {
                g2d.setColor(fill);
                g2d.fill(box);
            }
            color = border;
        }

        if(color != null) {
            g2d.setColor(border);
            box.setRect(left - 0.5D, top - 0.5D, right - left + 1D, bottom - top + 1D);
            g2d.draw(box);
        }
    }

}
