package com.zalvevio.api.clc.plugins.editors.graphics.gis.stamps;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

/**
 * Draws a graph as a line through points given from left to right. The points are values
 * above the base line of a graph area of the given height, whose top is y = 0 of the graphics.
 */
public class LineGraphRenderer {

    /**
     * How a graph is drawn.
     */
    public enum GraphTypeEnum {
        /** The line only. */
        LINE,
        /** The area under the line is filled. */
        AREA;

        public static int modeCount;
    }

    public static final Stroke GRAPH_STROKE_DEFAULT = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

    private final Graphics2D g2d;
    private final GraphTypeEnum type;
    private final float baseY;
    private final GeneralPath line = new GeneralPath();
    private float firstX;
    private float lastX;
    private boolean empty = true;

    /**
     * @param g2d the graphics to draw on
     * @param type how the graph is drawn
     * @param graphMax the height of the graph area
     */
    public LineGraphRenderer(Graphics2D g2d, GraphTypeEnum type, double graphMax) {
        this.g2d = g2d;
        this.type = type;
        this.baseY = (float) graphMax;
    }

    /**
     * Extends the line to the point at x with the value y above the base line.
     */
    public void drawTo(float x, float y) {
        // Canvas y grows downwards, so value y is drawn at baseY - y. With a graph height of 50,
        // value 0 lies at y 50 and value 50 lies at y 0.
        float canvasY = baseY - y;
        // The first point starts the path. firstX and lastX are kept so that the filled area can
        // be closed down to the base line.
        if(empty) {
            line.moveTo(x, canvasY);
            firstX = x;
            empty = false;
        } else {
            line.lineTo(x, canvasY);
        }
        lastX = x;
    }

    /**
     * Draws the graph given so far.
     *
     * @param background the colour of the area under the line (AREA graphs), or null for none
     * @param lineColor the colour of the line, or null for none
     * @param outlineOnly true to draw the line only, whatever the graph type
     * @param solid false to fill the area half transparent
     */
    public void finalize(Color background, Color lineColor, boolean outlineOnly, boolean solid) {
        // This is not Object.finalize, because the parameters differ, so it is never called by the
        // garbage collector. It draws nothing when no point was given.
        if(empty)
            return;
        if(!outlineOnly && type == GraphTypeEnum.AREA && background != null) {
            // A copy is used, so the closing edges of the area never end up in the stroked line.
            GeneralPath area = new GeneralPath(line);
            area.lineTo(lastX, baseY);
            area.lineTo(firstX, baseY);
            area.closePath();
            // Half transparent means the alpha is halved, so 255 becomes 127.
            g2d.setColor(solid ? background : new Color(background.getRed(), background.getGreen(), background.getBlue(), background.getAlpha() / 2));
            g2d.fill(area);
        }
        if(lineColor != null) {
            g2d.setColor(lineColor);
            g2d.draw(line);
        }
    }
}
