package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Base of the graphs drawn as letters along a sequence (letter stacks, sequence logos): draws
 * the base line and, when the graph has a height, the value scale (the labels of the bottom and
 * top values) at the start of each row. Subclasses draw the graph itself on top.
 */
public abstract class BaseGraphDrawer extends SequentialChildNode {

    /**
     * Scale labels are drawn at 8 points, whatever font the graphics hold.
     */
    private static final Font SCALE_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 8);

    protected BaseGraphDrawer(PositionProvider letterPositionProvider, PositionProvider linePositionProvider,
            double minY, double maxY) {
        super(letterPositionProvider, linePositionProvider, minY, maxY);
    }

    /** The label of the value at the bottom of the graph. */
    protected abstract String getMinLabel();

    /** The label of the value at the top of the graph. */
    protected abstract String getMaxLabel();

    /**
     * The editor the graph is drawn in. Subclasses override this or {@link #getSequenceEditor()}.
     */
    protected SequenceTypeEditor getSequenceTypeEditor() {
        // Calls getSequenceEditor, whose default calls back here, so a subclass must override one
        // of the two.
        return getSequenceEditor();
    }

    /**
     * The editor the graph is drawn in. Subclasses override this or {@link #getSequenceTypeEditor()}.
     */
    protected SequenceTypeEditor getSequenceEditor() {
        return getSequenceTypeEditor();
    }

    /**
     * The chosen height of the graph. Subclasses override this or {@link #getGraphHeightMode()}.
     */
    protected InfoProviderConstants.GraphHeight getGraphHeight() {
        // Calls getGraphHeightMode, whose default calls back here, so a subclass must override one
        // of the two.
        return getGraphHeightMode();
    }

    /**
     * The chosen height of the graph. Subclasses override this or {@link #getGraphHeight()}.
     */
    protected InfoProviderConstants.GraphHeight getGraphHeightMode() {
        return getGraphHeight();
    }

    /**
     * Whether the graph has a height (its values are drawn as heights, with a scale). Subclasses
     * override this or {@link #hasVariableHeight()}.
     */
    protected boolean hasHeight() {
        // Calls hasVariableHeight, whose default calls back here, so a subclass must override one
        // of the two.
        return hasVariableHeight();
    }

    /**
     * Whether the graph has a height. Subclasses override this or {@link #hasHeight()}.
     */
    protected boolean hasVariableHeight() {
        return hasHeight();
    }

    /**
     * Draws the graph of the positions start to end when they are too narrow for letters: a gray
     * band over the graph area. The graphics are at the coordinate of start.
     */
    protected void drawCompressed(Graphics2D g, int start, int end, double offsetX) {
        // Width runs from the start of start to the start of end + 1, so end is included.
        double width = currentPositionProvider.getCoordinate(end + 1, scaleX) - currentPositionProvider.getCoordinate(start, scaleX);
        // An empty or reversed range draws nothing and leaves the colour untouched.
        if (width <= 0) {
            return;
        }
        // The colour is put back so that drawing after this is not painted gray.
        Color old = g.getColor();
        g.setColor(new Color(200, 200, 200));
        g.fill(new java.awt.geom.Rectangle2D.Double(0, getMinY(), width, getMaxY() - getMinY()));
        g.setColor(old);
    }

    /**
     * The same as {@link #drawCompressed}.
     */
    protected void drawCompact(Graphics2D g, int start, int end, double offsetX) {
        drawCompressed(g, start, end, offsetX);
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean isAntialiasing, DrawingLayer parent, int start, int end,
            double offsetX) {
        // Larger y is lower on screen, so getMaxY() is the bottom of the graph and the base line
        // lies there.
        double height = getMaxY() - getMinY();
        double width = currentPositionProvider.getCoordinate(end + 1, scaleX) - currentPositionProvider.getCoordinate(start, scaleX);
        Color old = g.getColor();
        Font oldFont = g.getFont();
        g.setColor(Color.LIGHT_GRAY);
        // Clamped at 0 so an empty range gives a zero-length line rather than one drawn backwards.
        g.draw(new Line2D.Double(0, getMaxY(), Math.max(width, 0), getMaxY()));
        // The scale needs room to mean anything; a zero-height graph gets only the base line.
        if (hasHeight() && height > 0) {
            g.setFont(SCALE_FONT);
            g.setColor(Color.GRAY);
            // Each label ends 2 pixels left of x = 0, in the margin before the row. The top
            // label's baseline is one font size below getMinY() so that its text stays inside the
            // graph.
            g.drawString(getMaxLabel(), -2f - g.getFontMetrics().stringWidth(getMaxLabel()), (float) (getMinY() + SCALE_FONT.getSize()));
            // The bottom label sits on the base line.
            g.drawString(getMinLabel(), -2f - g.getFontMetrics().stringWidth(getMinLabel()), (float) getMaxY());
        }
        // Colour and font are restored so that subclasses draw with the state they were given.
        g.setColor(old);
        g.setFont(oldFont);
        return DrawingResult.NORMAL;
    }
}
