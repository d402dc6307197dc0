/*
 * Handles mouse input for dragging selection endpoints over sequence rows. Hovering picks the
 * mouse mode, highlight and cursor; pressing records an anchor and starts auto-panning; dragging
 * hands the anchor end and the end under the pointer to the subclass; releasing stops panning.
 * Subclasses decide the cursor for a hovered range, whether a range is a handle, where a pan
 * anchor lies, and what moving the endpoints does. The pressed flag, anchor, press y, hovered
 * range and last drag event are shared between the callbacks, so a drag acts only after an
 * accepted press, and the owning AlignmentMouseHandler supplies the editor and position lookups.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.ClcScrollPane;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.plugins.editors.graphics.sequence.PositionPair;
import com.zalvevio.plugins.editors.graphics.sequence.SequencePartPosition;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

public abstract class SequenceMouseHandler extends MouseInputAdapter {
    /**
     * Set by shouldStartDrag on each press. mouseMoved returns early while it is true, and
     * mouseDragged does nothing unless it is.
     */
    private boolean pressed;
    /**
     * Pair of positions taken at press time, against which each drag target is compared.
     */
    protected PositionPair anchor;
    /**
     * The y of the press, or the offset of a subclass PanAnchor, which is compared with the drag y
     * to choose the direction.
     */
    private double pressY;
    private final AlignmentMouseHandler owner;
    private MouseMode currentMode;
    /**
     * Range under the pointer at the last move, which mousePressed reuses to ask the subclass for
     * an anchor.
     */
    private MousePositionRange hoverRange;
    /**
     * The last real drag event and the auto-pan distances at that moment are used to rebuild an
     * event when auto-pan calls mouseDragged with null.
     */
    private ClcMouseEvent lastEvent;
    private double lastPanX;
    private double lastPanY;

    public SequenceMouseHandler(final AlignmentMouseHandler owner) {
        this.pressed = false;
        this.anchor = null;
        this.pressY = 0.0;
        this.owner = owner;
    }

    @Override
    public final void mouseExited(final MouseEvent mouseEvent) {
        // Leaving the component clears the pressed flag, the highlight and this handler's mouse
        // mode.
        this.pressed = false;
        this.owner.getTypeEditor().highlightObject(this, null);
        this.owner.getTypeEditor().setMouseMode(this, null);
    }

    @Override
    public final void mouseMoved(final MouseEvent mouseEvent) {
        final boolean skip = AbstractSequenceNode.flowState != 0;
        if (!skip && this.pressed) {
            return;
        }
        final MouseMode mouseMode = this.owner.getTypeEditor().getMouseMode();
        if (!skip) {
            // Only the select, drag, endpoint-drag and platform default modes let hovering change
            // the mode, and any other active mode is left untouched.
            if (mouseMode != MouseMode.SELECT_MODE && mouseMode != MouseMode.DRAG_MODE && mouseMode != MouseMode.DRAG_SEQUENCE_TYPE_ENDPOINT_MODE && mouseMode != MouseMode.PLATFORM_DEFAULT_MODE) {
                return;
            }
            this.hoverRange = this.owner.getPositionRangeAt(mouseEvent);
        }
        // With nothing under the pointer, the highlight, mode and remembered mode are all cleared.
        if (!skip && this.hoverRange == null) {
            this.owner.getTypeEditor().highlightObject(this, null);
            this.owner.getTypeEditor().setMouseMode(this, null);
            this.currentMode = null;
            if (!skip) {
                return;
            }
        }
        // A handle takes precedence over endpoint cursors and switches to DRAG_MODE without
        // highlighting.
        if (!skip && this.isOnHandle(this.hoverRange)) {
            this.owner.getTypeEditor().setMouseMode(this, MouseMode.DRAG_MODE);
            this.currentMode = MouseMode.DRAG_MODE;
            if (!skip) {
                return;
            }
        }
        final Cursor cursorFor = this.cursorFor(this.hoverRange);
        if (!skip) {
            // A null cursor from the subclass means the range is highlighted but offers no
            // endpoint drag.
            if (cursorFor == null) {
                this.owner.getTypeEditor().highlightObject(this, this.hoverRange);
                this.owner.getTypeEditor().setMouseMode(this, null);
                this.currentMode = null;
                return;
            }
            // Otherwise endpoint-drag mode and the subclass cursor are applied, and currentMode
            // remembers the choice for the next press.
            this.owner.getTypeEditor().highlightObject(this, this.hoverRange);
            this.owner.getTypeEditor().setMouseMode(this, MouseMode.DRAG_SEQUENCE_TYPE_ENDPOINT_MODE);
            ((AbstractGraphicsEditor)this.owner.getTypeEditor()).setCursor(cursorFor);
            this.currentMode = MouseMode.DRAG_SEQUENCE_TYPE_ENDPOINT_MODE;
        }
    }

    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
        // pressed is set first so that later drag, move and release events know whether this press
        // began a drag.
        this.pressed = this.shouldStartDrag(mouseEvent);
        final boolean skip = AbstractSequenceNode.flowState != 0;
        if (!skip && !this.pressed) {
            return;
        }
        if (!skip) {
            // Restores the mode chosen while hovering if the editor's mode has changed since then.
            if (this.currentMode != null) {
                if (this.owner.getTypeEditor().getMouseMode() != this.currentMode) {
                    this.owner.getTypeEditor().setMouseMode(this, this.currentMode);
                }
            }
            // Starts auto-panning with this handler as the listener and marks the event consumed.
            this.owner.getTypeEditor().getScrollPane().startAutoPan(mouseEvent, this, -1.0);
            mouseEvent.consume();
        }
        // Paired with simpleDrawEnd in mouseReleased.
        this.owner.getTypeEditor().getCanvas().simpleDrawStart();
        if (!skip) {
            // On a Ctrl or Command press the target under the pointer becomes both the anchor and
            // the owner's target, with no reset.
            if (Platform.isControlOrCommandDown(mouseEvent)) {
                this.anchor = this.owner.findTargetAt(mouseEvent);
                this.pressY = ((ClcMouseEvent)mouseEvent).getDoubleY();
                this.owner.setTarget(this.anchor);
                if (!skip) {
                    return;
                }
            }
            // A Shift press with an existing anchor resets the owner and is treated as a drag from
            // that anchor to the pointer.
            if (mouseEvent.isShiftDown()) {
                if (!skip && this.anchor != null) {
                    this.owner.reset();
                    this.mouseDragged(mouseEvent);
                    if (!skip) {
                        return;
                    }
                }
            }
            if (this.owner.getTypeEditor().getMouseMode() == MouseMode.DRAG_SEQUENCE_TYPE_ENDPOINT_MODE) {
                // In endpoint-drag mode the anchor and press y come from the subclass PanAnchor
                // for the hovered range. If the subclass returns null, the press keeps pressed set
                // but leaves the anchor unchanged.
                if (!skip && this.hoverRange != null) {
                    final PanAnchor anchorAt = this.anchorAt(this.hoverRange);
                    if (!skip) {
                        if (anchorAt == null) {
                            return;
                        }
                        this.anchor = anchorAt.position;
                        this.pressY = anchorAt.offset;
                    }
                    if (!skip) {
                        return;
                    }
                }
                // With no hovered range, the anchor is the target under the pointer and the press
                // y is the event's y.
                this.anchor = this.owner.findTargetAt(mouseEvent);
                this.pressY = ((ClcMouseEvent)mouseEvent).getDoubleY();
            }
            else {
                this.anchor = this.owner.findTargetAt(mouseEvent);
                this.pressY = ((ClcMouseEvent)mouseEvent).getDoubleY();
            }
        }
        // Plain presses end by resetting the owner, while the Ctrl, Shift and PanAnchor paths
        // return before this.
        this.owner.reset();
    }

    protected abstract Cursor cursorFor(final MousePositionRange range);

    protected abstract boolean isOnHandle(final MousePositionRange range);

    protected abstract PanAnchor anchorAt(final MousePositionRange range);

    @Override
    public void mouseDragged(MouseEvent mouseEvent) {
        final boolean skip = AbstractSequenceNode.flowState != 0;
        // Real events clear repaint, and only rebuilt auto-pan events keep it set, so those events
        // repaint the editor themselves.
        boolean repaint = this.pressed;
        if (!skip) {
            if (!repaint) {
                return;
            }
            repaint = false;
        }
        final ClcScrollPane scrollPane = this.owner.getTypeEditor().getScrollPane();
        if (!skip) {
            if (mouseEvent == null) {
                // a null event comes from auto-panning: replay the last event shifted by the panned distance
                repaint = true;
                // For example, a last event at x 100 with 30 panned now and 10 panned when it was
                // recorded is replayed at x 120, and y is shifted the same way.
                mouseEvent = new ClcMouseEvent(this.lastEvent, this.lastEvent.getDoubleX() + scrollPane.getAutoPanMovedX() - this.lastPanX, this.lastEvent.getDoubleY() + scrollPane.getAutoPanMovedY() - this.lastPanY);
            }
            else {
                // Real events update the auto-pan distances and are remembered along with the pan
                // offsets at that moment.
                scrollPane.setAutoPanDistances(mouseEvent);
                this.lastEvent = (ClcMouseEvent)mouseEvent;
                this.lastPanX = scrollPane.getAutoPanMovedX();
                this.lastPanY = scrollPane.getAutoPanMovedY();
            }
        }
        else {
            this.lastPanY = scrollPane.getAutoPanMovedY();
        }
        final double doubleY = ((ClcMouseEvent)mouseEvent).getDoubleY();
        final PositionPair target = this.owner.findTargetAt(mouseEvent);
        SequencePartPosition targetEnd;
        SequencePartPosition anchorEnd;
        if (!skip) {
            // Dragging below the press y pairs the anchor's first position with the target's
            // second, and dragging at or above it pairs the anchor's second with the target's
            // first. For example, a press y of 50 and a drag y of 80 use anchor.first and
            // target.second.
            if (this.pressY < doubleY) {
                anchorEnd = this.anchor.first;
                targetEnd = target.second;
            }
            else {
                anchorEnd = this.anchor.second;
                targetEnd = target.first;
            }
        }
        else {
            anchorEnd = this.anchor.second;
            targetEnd = target.first;
        }
        // When the anchor spans more than one position and the pointer returns onto exactly that
        // pair, the owner is reset and no endpoints are moved.
        if (!skip && this.anchor.first.position != this.anchor.second.position) {
            final boolean equals = this.anchor.equals(target);
            if (!skip) {
                if (equals) {
                    this.owner.reset();
                    return;
                }
            }
        }
        if (!skip) {
            this.dragEndpoints(anchorEnd, targetEnd);
        }
        // Only rebuilt auto-pan events reach the repaint here.
        if (!repaint) {
            return;
        }
        this.owner.getTypeEditor().repaint();
    }

    protected abstract void dragEndpoints(final SequencePartPosition anchorEnd, final SequencePartPosition targetEnd);

    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
        // Only a release that ends an accepted press stops auto-pan. A release without one returns
        // before simpleDrawEnd.
        if (AbstractSequenceNode.flowState == 0) {
            if (!this.pressed) {
                return;
            }
            this.pressed = false;
            this.owner.getTypeEditor().getScrollPane().stopAutoPan();
        }
        this.owner.getTypeEditor().getCanvas().simpleDrawEnd();
    }

    protected boolean shouldStartDrag(final MouseEvent mouseEvent) {
        final boolean skip = AbstractSequenceNode.flowState != 0;
        final SequenceTypeEditor typeEditor = this.owner.getTypeEditor();
        final int button = mouseEvent.getButton();
        if (!skip) {
            // Only button 1 with no popup trigger can start a drag.
            if (button != 1) {
                return false;
            }
            if (mouseEvent.isPopupTrigger()) {
                return false;
            }
            // If the editor itself owns the mouse mode and the current pan mode is select, a drag
            // starts at once.
            if (typeEditor.isMouseModeSource(typeEditor) && MouseMode.getCurrentPanMode() == MouseMode.SELECT_MODE) {
                return true;
            }
            // Otherwise this handler must own the mouse mode, and DRAG_MODE, set when a handle is
            // hovered, blocks the drag.
            if (!typeEditor.isMouseModeSource(this)) {
                return false;
            }
        }
        else if (button == 0) {
            return false;
        }
        if (typeEditor.getMouseMode() == MouseMode.DRAG_MODE) {
            return false;
        }
        return true;
    }

    public boolean isPressed() {
        return this.pressed;
    }

    /**
     * Result of anchorAt: the position pair to anchor on and the value mousePressed stores as the
     * press y.
     */
    public static final class PanAnchor
    {
        public double offset;
        public PositionPair position;

        public PanAnchor(final double offset, final PositionPair position) {
            this.offset = offset;
            this.position = position;
        }
    }
}
