/*
 * Marks the ends of a circular chromosome. renderCircularEnds inspects the session and calls back
 * a CircularEndTrackSessionRenderer, which can use drawStartPosition or drawEndPosition here to
 * paint double chevrons at a canvas x. Both draw methods reuse one path, and renderCircularEnds
 * reads the shared AbstractTrackSessionNode.renderFlag.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.session;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

public class CircularEndsHelper {
    private static final Stroke STROKE = new BasicStroke(0.5f);
    /**
     * Chevron unit of about 0.53 px. For canvasX 100, the start marker's outer arms sit at 99.47
     * and its tip at 97.34.
     */
    private static final float FACTOR = 17 / 32f;
    private final GeneralPath path = new GeneralPath();

    /**
     * With renderFlag clear, returns when there is no tracklet, no chromosome or a linear
     * chromosome. Otherwise it draws the start marker only if viewportStart is 0 and the end
     * marker only if viewportEnd equals the session length, so a 5000-long session viewed over
     * 100..5000 gets just the end marker.
     */
    public static void renderCircularEnds(final CircularEndTrackSessionRenderer renderer, final TrackSession<?> session,
            final int viewportStart, final int viewportEnd) {
        boolean flag = AbstractTrackSessionNode.renderFlag;
        Tracklet tracklet = session.getTracklet();
        if(!flag) {
            if(tracklet == null) {
                return;
            }
        }
        Chromosome chromosome = tracklet.getChromosome();
        if(!flag) {
            if(chromosome == null) {
                return;
            }
        }
        int value = chromosome.isCircular() ? 1 : 0;
        if(!flag) {
            if(value == 0) {
                return;
            }
            value = viewportStart;
        }
        if(!flag) {
            if(value == 0) {
                renderer.drawCircularStartPosition(viewportStart);
            }
            value = viewportEnd;
        }
        if(value == session.getLength()) {
            renderer.drawCircularEndPosition(viewportEnd);
        }
    }

    /**
     * Draws two left-pointing chevrons, each 8 tall, just left of canvasX.
     */
    public void drawStartPosition(Graphics2D g2d, double canvasX) {
        boolean flag = AbstractTrackSessionNode.renderFlag;
        path.reset();
        path.moveTo((float)canvasX - FACTOR, 4f);
        path.lineTo((float)canvasX - 5f * FACTOR, 0f);
        path.lineTo((float)canvasX - FACTOR, -4f);
        path.moveTo((float)canvasX - 4f * FACTOR, 4f);
        path.lineTo((float)canvasX - 8f * FACTOR, 0f);
        path.lineTo((float)canvasX - 4f * FACTOR, -4f);
        g2d.setStroke(STROKE);
        // Saves the hints before turning on antialiasing and restores them after drawing, so the
        // caller's rendering settings are left as they were.
        RenderingHints hints = g2d.getRenderingHints();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.draw(path);
        g2d.setRenderingHints(hints);
        if(flag) {
            int count = AbstractDrawingNode.passCount;
            count++;
            AbstractDrawingNode.passCount = count;
        }
    }

    /**
     * Mirror of drawStartPosition to the right of canvasX, drawn with the Graphics2D's current
     * hints unchanged.
     */
    public void drawEndPosition(Graphics2D g2d, double canvasX) {
        path.reset();
        path.moveTo(FACTOR + (float)canvasX, 4f);
        path.lineTo(5f * FACTOR + (float)canvasX, 0f);
        path.lineTo(FACTOR + (float)canvasX, -4f);
        path.moveTo(4f * FACTOR + (float)canvasX, 4f);
        path.lineTo(8f * FACTOR + (float)canvasX, 0f);
        path.lineTo(4f * FACTOR + (float)canvasX, -4f);
        g2d.setStroke(STROKE);
        g2d.draw(path);
    }

}
