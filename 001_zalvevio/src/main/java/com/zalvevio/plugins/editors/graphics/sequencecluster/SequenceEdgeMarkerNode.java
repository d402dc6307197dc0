/*
 * Draws small chevron markers at the ends of a sequence row in a sequence cluster view. For
 * circular sequences, a double chevron marks where a wrapped part continues: on the left of a TAIL
 * copy and on the right of a HEAD copy. For other sequences, a single chevron marks a sequence
 * clipped at the indexer's left or right edge. Markers appear only when the drawn range reaches
 * index 0 or the indexer's length, and their size follows the current compactness mode.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.Wrap;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterTools;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

public class SequenceEdgeMarkerNode extends SequentialChildNode {

    private static final Stroke edgeStroke = new BasicStroke(0.5f);

    private final SingleIndexer singleIndexer;
    private final Wrap wrap;
    private final Source<CompactnessMode> compactnessSource;
    /**
     * Reused by every marker draw; each draw resets it first, so no path carries over between
     * calls.
     */
    private GeneralPath edgePath = new GeneralPath();

    public SequenceEdgeMarkerNode(PositionProvider letterPositionProvider,
                                  PositionProvider linePositionProvider,
                                  SingleIndexer singleIndexer,
                                  Wrap wrap,
                                  Source<CompactnessMode> compactnessSource) {
        super(letterPositionProvider, linePositionProvider);
        this.singleIndexer = singleIndexer;
        this.wrap = wrap;
        this.compactnessSource = compactnessSource;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g2, boolean selected, DrawingLayer drawingLayer, int n1, int n2, double offset) {
        int length = singleIndexer.getLength();
        // Circular sequences never get the clipped-edge markers, only wrap markers.
        if (singleIndexer.isCircular()) {
            if (n1 == 0) {
                // A TAIL copy whose sequence starts before the indexer length gets the left wrap
                // marker; the right side mirrors this for a HEAD copy ending past the length.
                if (wrap == Wrap.TAIL && singleIndexer.getSequenceStart() < length) {
                    drawLeftWrapMarker(g2, offset);
                }
            }
            if (n2 == length) {
                if (wrap == Wrap.HEAD && length < singleIndexer.getSequenceEnd()) {
                    drawRightWrapMarker(g2, offset);
                }
            }
            return DrawingResult.NORMAL;
        }
        // The ternaries make the clipping check run only when the drawn range touches that edge.
        if (n1 == 0 ? SequenceClusterTools.sequenceClippedAtLeftEdgeOfIndexer(singleIndexer) : false) {
            drawLeftEdgeMarker(g2, offset);
        }
        if (n2 == length ? SequenceClusterTools.sequenceClippedAtRightEdgeOfIndexer(singleIndexer) : false) {
            drawRightEdgeMarker(g2, offset);
        }
        return DrawingResult.NORMAL;
    }

    private void drawLeftEdgeMarker(Graphics2D g2, double offset) {
        float h = arrowHalfHeight(compactnessSource.get());
        edgePath.reset();
        appendArrow(edgePath, offset-1, -(h+0.5f), h);
        g2.setStroke(edgeStroke);
        g2.draw(edgePath);
    }

    private void drawLeftWrapMarker(Graphics2D g2, double offset) {
        float h = arrowHalfHeight(compactnessSource.get());
        edgePath.reset();
        // Two chevrons, each about half as wide as the single edge arrow, form the double mark.
        appendArrow(edgePath, offset-0.53125, -(h+0.5f)*0.53125f, h);
        appendArrow(edgePath, offset-2.125, -(h+0.5f)*0.53125f, h);
        g2.setStroke(edgeStroke);
        g2.draw(edgePath);
    }

    private void drawRightEdgeMarker(Graphics2D g2, double offset) {
        float h = arrowHalfHeight(compactnessSource.get());
        // Right-side markers are placed relative to the row's end coordinate at the current scale,
        // and their positive width makes the arrows point right.
        offset = currentPositionProvider.getEndCoordinate(scaleX) - offset;
        edgePath.reset();
        appendArrow(edgePath, offset+1, h+0.5f, h);
        g2.setStroke(edgeStroke);
        g2.draw(edgePath);
    }

    private void drawRightWrapMarker(Graphics2D g2, double offset) {
        float h = arrowHalfHeight(compactnessSource.get());
        offset = currentPositionProvider.getEndCoordinate(scaleX) - offset;
        edgePath.reset();
        appendArrow(edgePath, offset+0.53125, (h+0.5f)*0.53125f, h);
        appendArrow(edgePath, offset+2.125, (h+0.5f)*0.53125f, h);
        g2.setStroke(edgeStroke);
        g2.draw(edgePath);
    }

    /**
     * Appends an open chevron from (x, halfHeight) to its tip at (x+width, 0) and back to (x,
     * -halfHeight); a negative width makes it point left.
     */
    private void appendArrow(GeneralPath path, double x, float width, float halfHeight) {
        path.moveTo(x, halfHeight);
        path.lineTo(x+width, 0);
        path.lineTo(x, -halfHeight);
    }

    private float arrowHalfHeight(CompactnessMode mode) {
        float h = mode.definedHalfRowHeight();
        // Falls back to 3.75 when the mode defines no half row height; otherwise it shrinks that
        // height by 0.5, so a half height of 5 gives 4.5 and a left arrow width of 5.
        return Float.isNaN(h) ? 3.75f : h-0.5f;
    }
}
