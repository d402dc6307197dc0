package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;

/**
 * The backbone of the circular view: the two strands of the sequence drawn as two circles on the
 * track radius, around which the features, sites and ticks are placed.
 */
class RulerNode extends ChildDrawingNode {

    /** The distance between the circles of the two strands. */
    private static final double STRAND_GAP = 3.0;

    private final SequenceTypeEditor editor;

    RulerNode(SequenceTypeEditor editor) {
        this.editor = editor;
    }

    /** The circles and the room of the features and labels around them, centred on the origin. */
    @Override
    protected void setSize() {
        // The bounds are a square centred on the origin because the circles are drawn around it;
        // extent is the scaled track radius plus the outer margin, so a scale of 2 on a radius of
        // 100 gives 200 plus that margin on each side.
        double extent = scaleX * CircularLayoutMetrics.trackRadius + CircularLayoutMetrics.getOuterMargin(editor);
        setSize(-extent, extent, -extent, extent);
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean highQuality, DrawingLayer layer, double minX, double maxX,
            double minY, double maxY) {
        double radius = scaleX * CircularLayoutMetrics.trackRadius;
        // The stroke and colour are restored at the end, so nodes drawn later with the same
        // Graphics2D keep their own settings.
        Stroke oldStroke = g.getStroke();
        Color oldColor = g.getColor();
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(1.0f));
        g.draw(new Ellipse2D.Double(-radius, -radius, 2 * radius, 2 * radius));
        // The inner strand is drawn only while it keeps a positive radius; at a scaled radius of 3
        // or less only the outer circle appears.
        double inner = radius - STRAND_GAP;
        if (inner > 0) {
            g.draw(new Ellipse2D.Double(-inner, -inner, 2 * inner, 2 * inner));
        }
        g.setStroke(oldStroke);
        g.setColor(oldColor);
        return DrawingResult.NORMAL;
    }
}
