package com.zalvevio.api.clc.graphics.util;

import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.HighlightListener;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Lets the user drag something of a node between a set of positions: while the mouse is dragged
 * the nearest position is chosen, and each change is reported to positionChanged. Subclasses say
 * when a drag may start (isActive, positionStart) and what a change does. The dragger listens to
 * the highlights of its editor, so that it can set the mouse mode over what it can drag.
 */
public abstract class PositionMouseDragger extends MouseInputAdapter implements HighlightListener {

    protected final GraphicsEditor editor;
    protected final AbstractDrawingNode node;
    private final boolean notifyOtherListeners;

    /** The positions the dragged thing can take. */
    protected ScalablePosition[] positions = new ScalablePosition[0];
    /**
     * -1 means no position; nearest treats only a valid, non-null index as the present one.
     */
    private int position = -1;
    private boolean dragging = false;

    public PositionMouseDragger(GraphicsEditor editor, AbstractDrawingNode node) {
        this(editor, node, true);
    }

    /**
     * @param notifyOtherListeners whether the events of a drag are left for other listeners too;
     *            when false they are consumed
     */
    public PositionMouseDragger(GraphicsEditor editor, AbstractDrawingNode node, boolean notifyOtherListeners) {
        this.editor = editor;
        this.node = node;
        this.notifyOtherListeners = notifyOtherListeners;
        if (editor != null) {
            // With a null editor, the dragger gets no highlights.
            editor.addHighlightListener(this);
        }
    }

    public void setPositions(ScalablePosition[] positions) {
        // null becomes an empty array. An index beyond the new array is dropped, but an index
        // pointing to a null entry is kept.
        this.positions = positions == null ? new ScalablePosition[0] : positions;
        if (position >= this.positions.length) {
            position = -1;
        }
    }

    /** @return the index of the present position, or -1 when none was set. */
    public int getPosition() {
        return position;
    }

    /** Sets the present position without reporting a change. */
    public void setPosition(int position) {
        // Not checked against the positions; nearest ignores an index that is out of range.
        this.position = position;
    }

    /** @return whether a drag may start with this (press) event. */
    protected abstract boolean isActive(MouseEvent e);

    /**
     * Called when a drag starts at (x, y) in the node's coordinates.
     *
     * @return whether the drag goes on
     */
    protected boolean positionStart(double x, double y) {
        return true;
    }

    /**
     * Called when the nearest position changes during a drag.
     *
     * @param oldPosition the index of the position before
     * @param newPosition the index of the position now
     */
    protected abstract void positionChanged(MouseEvent e, int oldPosition, int newPosition);

    /** Called when the drag ends. */
    protected void positionEnd() {
    }

    private static double x(MouseEvent e) {
        // A ClcMouseEvent carries fractional coordinates; other events give whole pixels.
        return e instanceof ClcMouseEvent ? ((ClcMouseEvent) e).getDoubleX() : e.getX();
    }

    private static double y(MouseEvent e) {
        return e instanceof ClcMouseEvent ? ((ClcMouseEvent) e).getDoubleY() : e.getY();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!isActive(e)) {
            return;
        }
        // When positionStart refuses, dragging stays false and the drag and release events are
        // ignored.
        dragging = positionStart(x(e), y(e));
        // Only events of a started drag are consumed.
        if (dragging && !notifyOtherListeners) {
            e.consume();
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (!dragging || e == null) {
            return;
        }
        int nearest = nearest(x(e), y(e));
        // Reported only on a real change and never when no non-null position exists; old is -1 on
        // the first change when no position was set.
        if (nearest >= 0 && nearest != position) {
            int old = position;
            // Set before the call, so getPosition inside positionChanged returns the new index.
            position = nearest;
            positionChanged(e, old, nearest);
        }
        if (!notifyOtherListeners) {
            e.consume();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!dragging) {
            return;
        }
        // Cleared before positionEnd, so an exception there does not leave a drag open.
        dragging = false;
        positionEnd();
        if (!notifyOtherListeners) {
            e.consume();
        }
    }

    /**
     * @return the index of the position nearest to (x, y) at the node's scale, or -1; on a tie
     *         the present position is kept.
     */
    private int nearest(double x, double y) {
        int best = -1;
        double bestDistance = Double.POSITIVE_INFINITY;
        // Starting from the present position with a strict < keeps it on a tie; among the others,
        // the lower index wins.
        if (0 <= position && position < positions.length && positions[position] != null) {
            best = position;
            // Distances are taken at the node's present scale.
            bestDistance = positions[position].getDistance(x, y, node.getScaleX(), node.getScaleY());
        }
        for (int i = 0; i < positions.length; i++) {
            if (positions[i] == null) {
                continue;
            }
            double distance = positions[i].getDistance(x, y, node.getScaleX(), node.getScaleY());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }
}
