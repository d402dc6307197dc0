/*
 * Lets the user resize the circular view's selection by dragging interval endpoints. cursorFor
 * shows a resize cursor over an endpoint, anchorAt starts a drag by making the grabbed interval
 * the selection's last one and setting node.dragDirection, and dragEndpoints rebuilds the region
 * from the anchor and the mouse position. anchorAt must run first, since dragEndpoints reads the
 * last interval and direction it leaves. A selection crossing the origin is held as two intervals,
 * one ending at the sequence end and one starting at 0, and that seam is never treated as an
 * endpoint.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentMouseHandler;
import com.zalvevio.plugins.editors.graphics.alignment.SequenceMouseHandler;
import com.zalvevio.plugins.editors.graphics.sequence.PositionPair;
import com.zalvevio.plugins.editors.graphics.sequence.SequencePartPosition;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handles dragging in the circular view.
 */
class SequenceDragHandler extends SequenceMouseHandler {

  final CircularSequenceNode node;
  final AbstractSequenceTypeEditor editor;

  SequenceDragHandler(CircularSequenceNode node,
                      AlignmentMouseHandler ruler,
                      AbstractSequenceTypeEditor editor) {
    super(ruler);
    this.node = node;
    this.editor = editor;
  }

  @Override
  protected Cursor cursorFor(MousePositionRange mpp) {
    int pass = CircularSequenceNode.renderPass;
    SequenceSelection sel = node.sequence.getSelection();
    Region region = sel.getRegion();
    if (pass == 0 && region == null) {
      return null;
    }
    for (Iterator<Interval> iter = region.iterator(); iter.hasNext();) {
      Interval next = iter.next();
      int start = next.getFirstPos().getMin();
      int end = next.getLastPos().getMax();
      // An interval with a separate opposite is half of a pair wrapping the origin; its start at 0
      // or end at the sequence length is that seam, so no resize cursor is shown there.
      boolean unique = CircularSequenceNode.findOppositeInterval(sel, next) != next;
      boolean onInterval = mpp.containsFirstPosition(next);
      if (pass == 0) {
        if (onInterval) {
          if (!unique || start != 0) {
            return cursorForOffset(start, false);
          }
        }
        onInterval = mpp.containsLastPosition(next);
        if (onInterval) {
          if (!unique || end != node.sequence.getLength()) {
            return cursorForOffset(end, true);
          }
        }
      }
    }
    return null;
  }

  @Override
  protected boolean isOnHandle(MousePositionRange mpp) {
    return false;
  }

  @Override
  protected PanAnchor anchorAt(MousePositionRange mpp) {
    int pass = CircularSequenceNode.renderPass;
    SequenceSelection sel = node.sequence.getSelection();
    Region region = sel.getRegion();
    if (pass == 0 && region == null) {
      node.dragDirection = null;
      return null;
    }
    for (Iterator<Interval> iter = region.iterator(); iter.hasNext();) {
      Interval next = iter.next();
      int start = next.getFirstPos().getMin();
      int end = next.getLastPos().getMax();
      if (pass != 0) return null;
      boolean unique =
        CircularSequenceNode.findOppositeInterval(sel, next) != next;
      boolean onInterval = mpp.containsFirstPosition(next);
      if (onInterval) {
        // Example with length 1000 and a wrapped pair [900,1000] and [0,50]: grabbing 900 anchors
        // at 50, the far end of the selection; a lone interval [100,200] is its own opposite, so
        // grabbing 100 anchors at 200. Making it last tells dragEndpoints which interval to
        // replace.
        if (!unique || start != 0) {
          // dragging the start: anchor at the end of the opposite interval
          sel.makeLastInterval(next);
          SequencePartPosition part2 = new SequencePartPosition(SequencePart.SINGLE.forChild(0),
            CircularSequenceNode.findOppositeInterval(sel, next).getLastPos().getMax(),
            next.getStrand());
          // With BACKWARD, dragEndpoints treats a mouse position above the anchor as wrapping the
          // origin.
          node.dragDirection = RenderPosition.DIRECTION_BACKWARD;
          return new PanAnchor(0.0, new PositionPair(part2, part2));
        }
      }
      onInterval = mpp.containsLastPosition(next);
      if (onInterval) {
        if (!unique || end != node.sequence.getLength()) {
          // dragging the end: anchor at the start of the opposite interval
          sel.makeLastInterval(next);
          SequencePartPosition part2 = new SequencePartPosition(SequencePart.SINGLE.forChild(0),
            CircularSequenceNode.findOppositeInterval(sel, next).getFirstPos().getMin(),
            next.getStrand());
          node.dragDirection = RenderPosition.DIRECTION_FORWARD;
          return new PanAnchor(0.0, new PositionPair(part2, part2));
        }
      }
    }
    // No endpoint under the mouse, so the direction is cleared and a value from an earlier drag is
    // not reused.
    node.dragDirection = null;
    return null;
  }


  private Cursor cursorForOffset(int pos, boolean endPos) {
    int pass = CircularSequenceNode.renderPass;
    // Sixteenths of the sequence length; with length 1600 each is 100, so position 250 is below 3
    // × 100 and gets SE for an end or NW for a start.
    double segment = node.sequence.getLength() / 16.0;
    if (pass != 0) {
      return Cursor.getPredefinedCursor(
        1.0 * segment < pos ? -1 : 1.0 * segment == pos ? 0 : 1);
    }
    // the circle is split into sixteenths; each pair of them gets a resize cursor
    if (pos < 1.0 * segment) {
      // The first and last sixteenth together form the band around the origin, which is why this
      // test and the final return both pick E/W.
      return Cursor.getPredefinedCursor(endPos ? Cursor.E_RESIZE_CURSOR : Cursor.W_RESIZE_CURSOR);
    }
    if (pos < 3.0 * segment) {
      return Cursor.getPredefinedCursor(endPos ? Cursor.SE_RESIZE_CURSOR : Cursor.NW_RESIZE_CURSOR);
    }
    if (pos < 5.0 * segment) {
      return Cursor.getPredefinedCursor(endPos ? Cursor.S_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR);
    }
    if (pos < 7.0 * segment) {
      return Cursor.getPredefinedCursor(endPos ? Cursor.SW_RESIZE_CURSOR : Cursor.NE_RESIZE_CURSOR);
    }
    if (pos < 9.0 * segment) {
      return Cursor.getPredefinedCursor(endPos ? Cursor.W_RESIZE_CURSOR : Cursor.E_RESIZE_CURSOR);
    }
    if (pos < 11.0 * segment) {
      return Cursor.getPredefinedCursor(endPos ? Cursor.NW_RESIZE_CURSOR : Cursor.SE_RESIZE_CURSOR);
    }
    if (pos < 13.0 * segment) {
      return Cursor.getPredefinedCursor(endPos ? Cursor.N_RESIZE_CURSOR : Cursor.S_RESIZE_CURSOR);
    }
    if (pos < 15.0 * segment) {
      return Cursor.getPredefinedCursor(endPos ? Cursor.NE_RESIZE_CURSOR : Cursor.SW_RESIZE_CURSOR);
    }
    return Cursor.getPredefinedCursor(endPos ? Cursor.E_RESIZE_CURSOR : Cursor.W_RESIZE_CURSOR);
  }

  @Override
  protected void dragEndpoints(SequencePartPosition initialPos,
                               SequencePartPosition finalPos) {
    int pass = CircularSequenceNode.renderPass;
    int startPos = initialPos.position;
    int endPos = finalPos.position;
    if (pass == 0) {
      // During an endpoint drag the cursor follows the moving end, counted as an end handle when
      // the drag runs forward.
      if (editor.getMouseMode() == MouseMode.DRAG_SEQUENCE_TYPE_ENDPOINT_MODE) {
        ((AbstractGraphicsEditor) editor).setCursor(cursorForOffset(endPos,
          node.dragDirection == RenderPosition.DIRECTION_FORWARD));
      }
    }
    SequenceSelection sel = node.sequence.getSelection();
    // whether the new interval wraps around the origin of the circle
    boolean origin = false;
    // Forward from anchor 900 to mouse 50 wraps; with no direction the drag wraps when it spans
    // more than half the end position, taking the shorter way round.
    if (node.dragDirection == RenderPosition.DIRECTION_FORWARD) {
      if (startPos > endPos) origin = true;
    } else if (node.dragDirection == RenderPosition.DIRECTION_BACKWARD) {
      if (startPos < endPos) origin = true;
    } else if (node.dragDirection == RenderPosition.DIRECTION_NO) {
      if (Math.abs(endPos - startPos) > node.positionProvider.getEndPosition().position / 2)
        origin = true;
    }

    int scanStart = startPos;
    int scanStop = endPos;
    RenderPosition.RenderPositionDirection direction = RenderPosition.DIRECTION_FORWARD;
    if (pass == 0) {
      // Order the pair so startPos <= endPos, noting in direction that the mouse end came first;
      // the active position stays at the mouse position scanStop.
      if (scanStart > scanStop) {
        endPos = startPos;
        startPos = scanStop;
        direction = RenderPosition.DIRECTION_BACKWARD;
      }
      sel.setActivePosition(new RenderPosition(scanStop, direction));
    }
    // Every other interval is kept; the last interval and its opposite are dropped because the new
    // interval or intervals below replace them.
    List<Interval> intervals = new ArrayList<Interval>();
    Interval last = sel.getLastInterval();
    Interval opposite = CircularSequenceNode.findOppositeInterval(sel, last);
    // The strand comes from the dragged interval, or is undefined when the selection has no last
    // interval.
    Region.Strand strand = (pass == 0 && last == null) ? Region.STRAND_UNDEFINED : last.getStrand();
    Region region = sel.getRegion();
    if (pass != 0 || region != null) {
      Iterator<Interval> iter = region.getIntervalIterator();
      while (iter.hasNext()) {
        Interval next = iter.next();
        if (pass != 0) break;
        if (next != last) {
          if (next != opposite) intervals.add(next);
        }
      }
    }
    if (pass == 0 && origin) {
      // Tracing forward 900 → 50: after the swap startPos is 50 and endPos 900, giving [900, end]
      // and [0, 50], the pair the cursor and anchor code treat as one wrapped selection.
      intervals.add(
        new SimpleInterval(endPos,
          node.positionProvider.getEndPosition().position,
          strand));
      intervals.add(new SimpleInterval(0, startPos, strand));
    } else {
      intervals.add(new SimpleInterval(startPos, endPos, strand));
    }
    sel.setRegion(new Region(intervals));
  }

}
