/*
 * Paints the labels held by a GraphDataSource, where each data point carries a LayoutItem and its
 * start and end are used as the label's x and y. internalDraw first strokes a leader curve from
 * each item's anchor to its label, then the boxed or plain text, and finally repaints the first
 * and last data points of the highlighted object on top. findLabelAt repeats the bounds arithmetic
 * of drawLabel so the attached SequenceMouseListener can hit-test labels. A glyph vector for the
 * sentinel string is cached per font instance to measure line height for leaders.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.graphics.framework.ScalingSensitiveLayouter;
import com.zalvevio.api.clc.graphics.util.HorizontalAlignment;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public final class SequenceLabelLayer extends SequentialChildNode implements ScalingSensitiveLayouter {

    /**
     * One-pixel stroke with butt caps, used for every leader line.
     */
    private static final Stroke lineStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);

    private final DrawingContext drawingContext;
    private final GraphDataSource labelModel;
    /**
     * Read directly by SequenceMouseListener, which iterates it by index when dispatching events.
     */
    final List<SequenceMouseHandler > listeners =   new ArrayList< SequenceMouseHandler >();

    /**
     * Reused for every leader; drawLeader resets it before building each curve.
     */
    private final GeneralPath path = new GeneralPath();

    private Font font = null;
    /**
     * Cache for the sentinel's glyph vector, valid for the font instance stored in font; the
     * render context is not part of the key.
     */
    private GlyphVector glyphVector = null;

    private static final String sentinel = ""; // can be anything, we are just interested in the instance...

    /**
     * The mouse listener registered here is what routes hover, click and popup events to the added
     * SequenceMouseHandlers.
     */
    public SequenceLabelLayer(DrawingContext drawingContext, GraphDataSource labelModel, final PositionProvider yPosProvider, final PositionProvider xPositionProvider) {
        super(yPosProvider, xPositionProvider);
        this.drawingContext = drawingContext;
        this.labelModel = labelModel;
        this.addMouseInputListener(new SequenceMouseListener(this));
    }

    public void addListener(SequenceMouseHandler listener){
        listeners.add(listener);
    }

    public void removeListener(SequenceMouseHandler listener){
        listeners.remove(listener);
    }

    @Override
    public double getMinY() {
        // The vertical extent always includes 0; for a model spanning 5 to 30 the layer reports 0
        // to 30.
        return Math.min(0, labelModel.getStart());
    }

    @Override
    public double getMaxY() {
        return Math.max(0, labelModel.getEnd());
    }

    /**
     * Returns the first data point, in model order, whose label box contains a 2x2 square around
     * the mouse point, or null. The point is moved into label-local coordinates by undoing the
     * same centering and alignment shifts drawLabel applies to the box.
     */
    LayoutItem findLabelAt(MouseEvent evt) {
        final double x = ((ClcMouseEvent) evt).getDoubleX();
        final double y = ((ClcMouseEvent) evt).getDoubleY();
        final List dp = labelModel.getRegionsInRange(x, x);
        // Measured with a fixed render context because no Graphics2D is at hand during event
        // handling.
        FontRenderContext frc = new FontRenderContext(null, false, false);
        for (int i = 0; i < dp.size(); i++) {
            GraphDataSource.DataPoint dataPoint = (GraphDataSource.DataPoint) dp.get(i);
            LayoutItem li = (LayoutItem) dataPoint.getItem();
            double xPos = dataPoint.getStart();
            double yPos = dataPoint.getEnd();
            GlyphVector glyphVector = getGlyphVector(li.getText(), li.getFont(), frc);
            // calculate bounds
            Color backgroundColor = li.getBackgroundColor();
            // A box is padded when the item has either a background or a frame color.
            boolean useBounds = backgroundColor == null ? li.getFrameColor() != null : true;
            Rectangle2D bounds = getTextBounds(glyphVector, useBounds);
            // align bounds
            yPos -= bounds.getCenterY();
            if (li.getAlignment() == HorizontalAlignment.RIGHT) {
                // adjust bounds
                xPos -= bounds.getMaxX();
            } else {
                // adjust bounds
                xPos -= bounds.getMinX();
            }
            // test
            if (bounds.intersects(x - xPos - 1, y - yPos - 1, 2, 2)) {
                return li;
            }
        }
        return null;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g2, boolean offscreen, DrawingLayer drawingLayer, int layerStart, int layerEnd, double scrollX) {
        if (layerEnd <= layerStart) return DrawingResult.NORMAL;
        List selected = drawingContext.getSelectedObjects(Object.class);
        Color selectionFrmeColor = SelectionTools.getSelectionFrameColor(drawingContext);
        double offsetX = -scrollX;
        // Clips horizontally to the layer's width plus one pixel on each side; the vertical limits
        // are wide enough to leave labels unclipped in practice.
        g2.clip(new Rectangle2D.Double(offsetX - 1, -20000, currentPositionProvider.getEndCoordinate(getScaleX()) + 2, 40000));
        g2.setStroke(lineStroke);
        Object highlighted = drawingContext.getHighlightedObject();
        // find data points
        double start = currentPositionProvider.getCoordinate(layerStart, scaleX);
        double end = currentPositionProvider.getCoordinate(layerEnd, scaleX);
        List dp = labelModel.getRegionsInRange(start, end);
        // Only the first and last data points whose object equals the highlighted one are redrawn
        // in the highlight pass; with three matches, the middle one is drawn only normally.
        GraphDataSource.DataPoint firstHighlighted = null;
        GraphDataSource.DataPoint lastHighlighted = null;
        // paint leaders
        for (int i = 0, l = dp.size(); i < l; i++) {
            GraphDataSource.DataPoint dataPoint = (GraphDataSource.DataPoint) dp.get(i);
            LayoutItem li = (LayoutItem) dataPoint.getItem();
            Object o = li.getObject();
            drawLeader(g2, scrollX, dataPoint, false, selected.contains(o),selectionFrmeColor);
            if (highlighted != null && o.equals(highlighted)) {
                if (firstHighlighted == null) {
                    firstHighlighted = dataPoint;
                } else {
                    lastHighlighted = dataPoint;
                }
            }
        }
        // paint labels
        for (int i = 0, l = dp.size(); i < l; i++) {
            GraphDataSource.DataPoint dataPoint = (GraphDataSource.DataPoint) dp.get(i);
            Object o = ((LayoutItem) dataPoint.getItem()).getObject();
            drawLabel(g2, scrollX, dataPoint, false, selected.contains(o), selectionFrmeColor);
        }
        // paint highlight
        GraphDataSource.DataPoint dataPoint;
        if (firstHighlighted != null) {
            Object o = ((LayoutItem) firstHighlighted.getItem()).getObject();
            boolean isSelected = selected.contains(o);
            drawLeader(g2, scrollX, firstHighlighted, true, isSelected, selectionFrmeColor);
            drawLabel(g2, scrollX, firstHighlighted, true, isSelected, selectionFrmeColor);
            // dataPoint holds lastHighlighted in both branches, so the check below depends only on
            // whether a second match was found.
            dataPoint = lastHighlighted;
        } else {
            dataPoint = lastHighlighted;
        }
        if (dataPoint != null) {
            Object o = ((LayoutItem) lastHighlighted.getItem()).getObject();
            boolean isSelected = selected.contains(o);
            drawLeader(g2, scrollX, lastHighlighted, true, isSelected, selectionFrmeColor);
            drawLabel(g2, scrollX, lastHighlighted, true, isSelected, selectionFrmeColor);
        }
        return DrawingResult.NORMAL;
    }

    private void drawLeader(Graphics2D g2, double scrollX, GraphDataSource.DataPoint dataPoint, boolean highlighted, boolean isSelected, Color selectionFrmeColor) {
        LayoutItem li = (LayoutItem) dataPoint.getItem();
        // leader line
        Color frameColor = li.getBackgroundColor();
        // For a boxed label the leader ends half a logical line height plus a quarter pixel below
        // the label's y, which drawLabel uses as the box's vertical center.
        double yOffset = frameColor == null && li.getFrameColor() == null ? 0 : getGlyphVector(sentinel, li.getFont(), g2.getFontRenderContext()).getLogicalBounds().getHeight() / 2 + .25;
        float x1 = (float) (li.getAnchorX() - scrollX);
        float y1 = (float) li.getAnchorY();
        float x2 = (float) (dataPoint.getStart() - scrollX);
        float y2 = (float) (dataPoint.getEnd() + yOffset);
        path.reset();
        path.moveTo(x1, y1);
        // The control points (x1, y2) and (x2, y1) make an S-shaped curve between anchor and
        // label; a straight line is used when both share an x.
        if (x1 != x2) {
            path.curveTo(x1, y2, x2, y1, x2, y2);
        } else {
            path.lineTo(x2, y2);
        }
        if (highlighted) {
            // The highlight is painted before the stroke so the black or selection-colored line
            // stays on top.
            HighlightTools.highlightPart(g2, path);
        }
        g2.setColor(isSelected ? selectionFrmeColor : Color.BLACK);
        g2.draw(path);
    }

    private void drawLabel(Graphics2D g2, double scrollX, GraphDataSource.DataPoint dataPoint, boolean highlighted, boolean isSelected, Color selectionFrmeColor) {
        LayoutItem li = (LayoutItem) dataPoint.getItem();
        // label
        // translate
        float x = (float) (dataPoint.getStart() - scrollX);
        float y = (float) dataPoint.getEnd();
        // Saved so the two translations below can be undone before the next label is drawn.
        AffineTransform previous = g2.getTransform();
        g2.translate(x, y);
        // calculate bounds
        GlyphVector glyphVector = getGlyphVector(li.getText(), li.getFont(), g2.getFontRenderContext());
        Color frameColor = li.getBackgroundColor();
        boolean useBounds = frameColor == null ? li.getFrameColor() != null : true;
        Rectangle2D bounds = getTextBounds(glyphVector, useBounds);
        // align bounds
        if (li.getAlignment() == HorizontalAlignment.RIGHT) {
            // adjust bounds
            g2.translate(-bounds.getMaxX() - (useBounds ? 0 : 2), -bounds.getCenterY());
        } else {
            // adjust bounds
            g2.translate(-bounds.getMinX() + (useBounds ? 0 : 2), -bounds.getCenterY());
        }
        // highlight
        if (highlighted) {
            HighlightTools.highlight(g2, bounds);
        }
        // fill background
        fillBackground(g2, bounds, li, highlighted);
        // frame
        Color color = isSelected ? selectionFrmeColor : li.getFrameColor();
        if (color != null) {
            g2.setColor(color);
            g2.draw(bounds);
        }
        g2.setColor(Color.BLACK);
        g2.drawGlyphVector(glyphVector, 0, 0);
        // reset transform
        g2.setTransform(previous);
    }

    /**
     * Without a background color an unhighlighted label erases its rectangle with clearRect,
     * hiding the leader lines beneath it, while a highlighted one is filled white instead.
     */
    private void fillBackground(Graphics2D g2, Rectangle2D bounds, LayoutItem li, boolean highlighted) {
        Color color = li.getBackgroundColor();
        if (color == null) {
            color = highlighted ? Color.WHITE : null;
        }
        if (color != null) {
            g2.setColor(color);
            g2.fill(bounds);
        } else {
            Rectangle r = bounds.getBounds();
            g2.clearRect(r.x, r.y, r.width, r.height);
        }
    }

    /**
     * The cache is only used when text is the sentinel instance itself, checked by reference;
     * every other string builds a new glyph vector on each call.
     */
    private GlyphVector getGlyphVector(String text, Font theFont, FontRenderContext frc) {
        if (text == sentinel) {
            if (theFont != font) {
                font = theFont;
                glyphVector = theFont.createGlyphVector(frc, sentinel);
            }
            return glyphVector;
        }
        return theFont.createGlyphVector(frc, text);
    }

    private Rectangle2D getTextBounds(GlyphVector glyphVector, boolean hasBackground) {
        Rectangle2D lb = glyphVector.getLogicalBounds();
        Rectangle2D vb = glyphVector.getVisualBounds();
        // Width comes from the visual (ink) bounds and height from the logical bounds, so all
        // labels in one font share a height; a box adds 2px each side, so vb x 0.5 and width 30
        // become x -1.5 and width 34.
        return new Rectangle2D.Double(vb.getX() - (hasBackground ? 2 : 0), lb.getY(), vb.getWidth() + (hasBackground ? 4 : 0), lb.getHeight());
    }

    @Override
    public void doLayoutWithPresentScaling(boolean thisAxis) {
        // A change of scaling rebuilds the label layout by refreshing the model.
        labelModel.refresh();
    }
}
