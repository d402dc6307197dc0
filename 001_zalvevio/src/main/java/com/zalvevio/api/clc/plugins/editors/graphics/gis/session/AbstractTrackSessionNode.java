package com.zalvevio.api.clc.plugins.editors.graphics.gis.session;

import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 *  A basic implementation of a track session visualization node.
 *  It provides shared knowledge of track session rendering stages.
 *  An implementation of a track session visualization node normally
 *  has a rendering configuration and a presentation model.
 *  The rendering configuration provides configuration of rendering based on
 *  preferencs such as instructions to display shapes, lines and text (or all of them)
 *  depending on drawing/zoom levels.
 *  The presentation model encapsulates the actual rendering.
 */
public abstract class AbstractTrackSessionNode<R extends TrackSessionRenderer<R>> extends SequentialChildNode
        implements TrackSessionRenderer<R> {
    /**
     * Presentation model that does the actual layout and rendering; set once in the constructor.
     */
    private final TrackSessionRendererPresentationModel<R> model;
    /**
     * The draw arguments are cached as fields so the model's callbacks, such as
     * renderSessionFailure, can reach them during render.
     */
    protected Graphics2D g2d;
    protected int start;
    protected int end;
    protected boolean drawOutline;
    protected DrawingLayer drawingLayer;
    protected double offset;

    /**
     * Shared static flag read by several helpers and flipped in renderSessionFailure; it changes
     * which branches run in all of them.
     */
    public static boolean renderFlag = false;

    /**
     * The position providers come from the rendering configuration; the configuration is not kept
     * after construction.
     */
    public AbstractTrackSessionNode(final TrackSessionRendererPresentationModel<R> model,
            final RendererConfiguration renderConf) {
        super(renderConf.getLetterPositionProvider(), renderConf.getLinePositionProvider());
        this.model = model;
    }

    /**
     * Final so subclasses hook in through doLayoutInner, which always runs before the model lays
     * out this node.
     */
    @Override
    public final void doLayout() {
        doLayoutInner();
        model.layout((R) this);
    }

    /**
     * Subclass hook run before model layout; empty by default.
     */
    protected void doLayoutInner() {
    }

    /**
     * Final so every draw records its arguments before delegating; the model's render result is
     * returned unchanged.
     */
    @Override
    protected final DrawingResult internalDraw(final Graphics2D g2d, final boolean drawOutline, DrawingLayer layer, int start, int end, double offset) {
        // These fields must be set before model.render, because the model calls back into this
        // node and the callbacks read them.
        this.g2d = g2d;
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.drawOutline = drawOutline;
        this.drawingLayer = layer;
        // The unchecked cast relies on the concrete subclass being R itself, as the self-bounded
        // type parameter intends.
        DrawingResult res =  model.render((R) this, drawOutline, layer, start, end);
        return res;
    }

    /**
     * Transforms the canvas x coordinate (as used in {@link #internalDraw(java.awt.Graphics2D, boolean, com.zalvevio.api.clc.graphics.framework.DrawingLayer, int, int, double)} to a correspnging model position (residue)
     */
    protected final int canvas2Pos(double x) {
        // The flag is read once so one call sees a single value even if it is toggled meanwhile.
        boolean flag = renderFlag;
        double startCoordinate = currentPositionProvider.getStartCoordinate(scaleX);
        // Gives -1 left of the start coordinate, 0 on it and 1 right of it.
        int res = x < startCoordinate ? -1 : x == startCoordinate ? 0 : 1;
        if(!flag) {
            if(res >= 0) {
                double endCoordinate = currentPositionProvider.getEndCoordinate(scaleX);
                // endCompare is non-negative only when x is at or before the end coordinate.
                int endCompare = endCoordinate < x ? -1 : endCoordinate == x ? 0 : 1;
                // Inside the !flag branch flag is always false here, so this return never runs.
                if(flag) {
                    return endCompare;
                }
                if(endCompare >= 0) {
                    // Shifting x left by half a position width maps by the residue centre; with
                    // width 10, x = 25 is looked up at 20.
                    endCompare = currentPositionProvider.getPosition(x - 0.5 * currentPositionProvider.getPositionWidth(scaleX),
                            scaleX);
                    return endCompare;
                }
            }
            // Reached when x lies outside [start, end] coordinates.
            res = -1;
        }
        return res;
    }

    /**
     * Transforms the position in the model (residue) into the canvas x coordinate as used in {@link #internalDraw(java.awt.Graphics2D, boolean, com.zalvevio.api.clc.graphics.framework.DrawingLayer, int, int, double)}
     */
    protected final double pos2Canvas(int position, RenderPosition.RenderPositionDirection direction) {
        // Subtracting offset takes the provider coordinate into the canvas space of internalDraw.
        return currentPositionProvider.getCoordinate(position, direction, scaleX) - offset;
    }

    /**
     * Transforms a residue center to canvas coordinates
     */
    protected final double residue2Canvas(int position) {
        double res = currentPositionProvider.getCenterCoordinate(position, scaleX);
        return res - offset;
    }

    /**
     * Transforms a distance along the x axis (typically given length * <pos per unit>) to a number of pixels
     */
    protected final double length2Canvas(double length) {
        // No offset is subtracted because a distance does not depend on the origin.
        return currentPositionProvider.getPositionWidth(scaleX) * length;
    }

    /**
     * Fills the light gray rectangle over the last drawn start..end span and the node's full
     * height.
     */
    @Override
    public final DrawingResult renderSessionFailure(final String errorMsg) {
        boolean flag = renderFlag;
        // Uses the start, end and offset cached by the latest internalDraw.
        double startingpos = currentPositionProvider.getCoordinate(start, scaleX);
        double endingpos = currentPositionProvider.getCoordinate(end, scaleX);
        float startingx = (float)(startingpos - offset);
        float endingx = (float)(endingpos - offset);

        GeneralPath gp = new GeneralPath();
        gp.moveTo(startingx, (float)getMinY());
        gp.lineTo(startingx, (float)getMaxY());
        gp.lineTo(endingx, (float)getMaxY());
        gp.lineTo(endingx, (float)getMinY());
        g2d.setColor(Color.LIGHT_GRAY);
        g2d.fill(gp);
        final DrawingResult res = DrawingResult.NORMAL;

        // Toggles the shared render flag whenever the shared pass count is non-zero.
        if(AbstractDrawingNode.passCount != 0) {
            renderFlag = !flag;
        }
        return res;

    }

    /**
     * Tells the model that drawing of this node has finished.
     */
    @Override
    protected void drawingDone() {
        model.renderingDone((R) this);
    }

    /**
     * The model is cleaned up before the superclass.
     */
    @Override
    public void cleanup() {
        model.cleanup();
        super.cleanup();
    }
}
