/*
 * Draws a sequence as a circle of features and turns mouse positions on the ring into sequence
 * positions for selection and keyboard-driven selection changes. The constructor builds a
 * FeatureDrawingNode through rebuildDrawing and then subscribes to five side-panel models, the
 * sequence info model and canvas mouse presses. Any visual model change or horizontal scale change
 * rebuilds the child node. Across rebuilds and stretches, the view is held steady by storing a
 * point as polar coordinates relative to the track radius and then turning it back into scroll
 * positions. cleanup detaches the listeners.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.editors.graphics.sequence.DefaultPositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ViewBounds;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SpacingMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureRenderSettings;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelNoVisualChangeEvent;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentMouseHandler;
import com.zalvevio.plugins.editors.graphics.sequence.SequencePartPosition;
import com.zalvevio.plugins.editors.graphics.sequence.PositionPair;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public class CircularSequenceNode extends RootDrawingNode implements AlignmentMouseHandler, Cleanupable {
  public static int renderPass;
  private final AbstractSequenceTypeEditor editor;
  final Sequence sequence;

  private FeatureDrawingNode featureNode;
  private FeatureRenderSettings renderSettings;
  PositionProvider positionProvider;
  /**
   * Angle in radians of the first track hit of a drag, stored by findTargetAt to decide later
   * which way the drag runs.
   */
  private double dragStartAngle = Double.NaN;
  /**
   * Null means no drag is under way; DIRECTION_NO means a drag has started but its direction is
   * not decided yet.
   */
  RenderPosition.RenderPositionDirection dragDirection = null;

  private SidePanelListener sidePanelListener;
  private SequenceInfoListener sequenceInfoListener;
  private MouseAdapter canvasMouseListener;

  /**
   * Visible center saved by updateCenterPoint before a rebuild and restored and cleared by
   * clearCenterPoint, or discarded by stretchEnd.
   */
  private PolarPoint centerPoint;
  /**
   * Polar form of the stretch start point; stretchOffsetX and stretchOffsetY hold that point's
   * distance from the view origin, so after stretching it can be put back under the same screen
   * spot.
   */
  private PolarPoint stretchPoint;
  private double stretchOffsetX, stretchOffsetY;

  public CircularSequenceNode(final AbstractSequenceTypeEditor editor, final Sequence sequence) {
    this.editor = editor;
    this.sequence = sequence;
    setMinScaleRatio(1.0);
    setMaxScaleRatio(1.0);

    renderSettings = new FeatureRenderSettings();

    // Builds the first feature node with keepSelection false, so no revalidate or repaint is
    // requested during construction.
    rebuildDrawing(false);

    // listen to needed models changing
    sidePanelListener = new SidePanelListener() {
      @Override
      public void modelChanged(final SidePanelModel sidePanelModel, final SidePanelEvent event) {
        // Events that report no visual change are ignored, which avoids a full rebuild of the
        // feature node.
        if (event instanceof SidePanelNoVisualChangeEvent)
          return;
        rebuildDrawing(true);
      }
    };
    editor.getTextLayoutModel().addSidePanelListener(sidePanelListener, false);
    editor.getLayoutModel().addSidePanelListener(sidePanelListener, false);
    editor.getFeatureLayoutModel().addSidePanelListener(sidePanelListener, false);
    editor.getFeatureShowModel().addSidePanelListener(sidePanelListener, false);
    editor.getSequenceInfoModel().addSidePanelListener(sidePanelListener, false);

    sequenceInfoListener = new CircularSequenceInfoListener(this, editor);
    editor.getSequenceInfoModel().addListener(sequenceInfoListener);

    canvasMouseListener = new MouseAdapter() {
      @Override
      public void mousePressed(final MouseEvent e) {
        boolean selectionClick = CircularSequenceNode.this.isSelectionClick(e);

        // Presses that are not left clicks in select mode leave the selection alone.
        if (!selectionClick)
          return;

        // The variable is reused: a shift-press keeps the selection, while a plain press clears it
        // and the drag direction through reset.
        selectionClick = e.isShiftDown();

        if (!selectionClick)
          CircularSequenceNode.this.reset();
      }
    };
    editor.getCanvas().addCanvasMouseListener(canvasMouseListener);

    // This node is passed twice, as the drawing node and as the AlignmentMouseHandler that
    // findTargetAt and setTarget serve.
    addMouseInputListener(new SequenceDragHandler(this, this, editor));
  }

  @Override
  public void setScale(final double scaleX, final double scaleY) {
    final double oldScale = getScaleX();
    super.setScale(scaleX, scaleY);
    // Only a change in horizontal scale triggers a rebuild; a change in vertical scale alone
    // returns here.
    if (oldScale == getScaleX())
      return;
    rebuildDrawing(true);
  }

  public void updateCenterPoint() {
    // A center that is already saved is kept, so the point recorded before the first change stays
    // in force until it is cleared.
    if (centerPoint != null)
      return;

    centerPoint = computeCenterPoint();
  }

  private PolarPoint computeCenterPoint() {
    // Returns null when the editor has no horizontal bounds yet; clearCenterPoint then has nothing
    // to restore.
    if (editor.getMainHorizontalBounds() == null)
      return null;

    final double zoomFactor = editor.getCanvas().getZoomFactor();
    final ViewBounds hBounds = editor.getMainHorizontalBounds();
    final ViewBounds vBounds = editor.getMainVerticalBounds();
    // View position plus half the visible scroll bar width, divided by zoom, gives the view's
    // center in drawing units.
    final double centerX = hBounds.getPosition() + 0.5 * hBounds.scrollBar.getWidth() / zoomFactor;
    final double centerY = vBounds.getPosition() + 0.5 * vBounds.scrollBar.getHeight() / zoomFactor;
    return toPolar(centerX, centerY);
  }

  private PolarPoint toPolar(final double x, final double y) {
    final double r = Math.sqrt(x * x + y * y);
    // The angle is 0 at the top of the circle (negative y) and grows clockwise: (0, -1) gives π -
    // π = 0 and (1, 0) gives π - π/2 = π/2.
    final double theta = Math.PI - Math.atan2(x, y);
    // Radius is divided by the scaled track radius, so a point on the track has radius 1 at any
    // scale.
    return new PolarPoint(theta, r / CircularLayoutMetrics.trackRadius / getScaleX());
  }

  public void clearCenterPoint() {
    if (centerPoint == null)
      return;

    // Moves the view so the content point saved before the rebuild sits at the middle of the
    // viewport again.
    applyCenterPoint(centerPoint, true, 0, 0);
    centerPoint = null;
  }

  @Override
  public void stretchStart(final ViewBounds hviewBounds, final ViewBounds vviewBounds, final double startX,
      final double startY, final double currentX, final double currentY, boolean typeEditorStartedStretching) {
    // Stretches driven by the editor's own scaling are ignored here and in stretchEnd.
    if (editor.isScalingChangedFromEditor())
      return;
    if (typeEditorStartedStretching) {
      stretchOffsetX = startX - hviewBounds.getPosition();
      stretchOffsetY = startY - vviewBounds.getPosition();
    } else {
      // When the stretch did not start in this type editor, the first anchor is kept and later
      // calls return.
      if (stretchPoint != null)
        return;
      stretchOffsetX = startX - hviewBounds.getPosition();
      stretchOffsetY = startY - vviewBounds.getPosition();
    }
    stretchPoint = toPolar(startX, startY);
  }

  @Override
  public void stretchEnd(final ViewBounds hviewBounds, final ViewBounds vviewBounds, final double startX,
      final double startY, final double currentX, final double currentY) {
    if (editor.isScalingChangedFromEditor())
      return;
    // Recomputes the anchor in drawing units at the new scale and scrolls so it keeps its old
    // offset from the view origin.
    applyCenterPoint(stretchPoint, false, stretchOffsetX, stretchOffsetY);
    centerPoint = null;
  }

  private void applyCenterPoint(final PolarPoint p, final boolean centered, final double offsetX,
      final double offsetY) {
    // Inverse of toPolar at the current scales: angle 0 and radius 1 give (0, -trackRadius *
    // scaleY), the top of the track.
    final double centerX = CircularLayoutMetrics.trackRadius * getScaleX() * p.radius * Math.sin(p.angle);
    final double centerY = CircularLayoutMetrics.trackRadius * getScaleY() * -p.radius * Math.cos(p.angle);

    final double zoomFactor = editor.getCanvas().getZoomFactor();
    final ViewBounds hBounds = editor.getMainHorizontalBounds();
    final ViewBounds vBounds = editor.getMainVerticalBounds();
    // When centered, the point goes to the middle of the viewport; otherwise it goes to the given
    // offset from the view's top-left.
    final double posX = centerX - (centered ? 0.5 * hBounds.scrollBar.getWidth() / zoomFactor : offsetX);
    final double posY = centerY - (centered ? 0.5 * vBounds.scrollBar.getHeight() / zoomFactor : offsetY);

    hBounds.setPosition(posX);
    vBounds.setPosition(posY);
  }

  public void advanceSelection(final int amount) {
    // Keeps the returned direction, so repeated advances continue growing or shrinking the same
    // way.
    dragDirection = moveSelection(sequence, amount, dragDirection);
  }

  static RenderPosition.RenderPositionDirection moveSelection(final Sequence sequenceObject, final int amount,
      RenderPosition.RenderPositionDirection d) {
    // An undecided direction takes the sign of amount; an amount of zero leaves it to the branches
    // below.
    if (d == RenderPosition.DIRECTION_NO) {
      if (amount != 0)
        d = amount > 0 ? RenderPosition.DIRECTION_FORWARD : RenderPosition.DIRECTION_BACKWARD;
    }

    // Check if an active selection exists
    final SequenceSelection selection = sequenceObject.getSelection();
    final Region region = selection.getRegion();
    if (region == null)
      return d;
    Interval activeInterval = selection.getLastInterval();
    if (activeInterval == null)
      return d;
    // A selection that wraps across the origin is stored as two intervals, one ending at the
    // length and one starting at 0.
    Interval oppositeInterval = findOppositeInterval(selection, activeInterval);

    // if the active interval starts at the origin, work from the opposite one
    int from = activeInterval.getFirstPos().getMin();
    // Example: with length 100 and a selection of 90..100 plus 0..10, where the active interval is
    // 0..10, the swap gives from = 90 and to = 10.
    if (from == 0) {
      // swap active and opposite
      final Interval H = activeInterval;
      activeInterval = oppositeInterval;
      oppositeInterval = H;
      from = activeInterval.getFirstPos().getMin();
    }
    int to = oppositeInterval.getLastPos().getMax();
    // A zero-length selection moved against the current direction flips the direction instead of
    // swapping ends; example: from = to = 20, forward, amount -1 gives backward and the interval
    // 19..20.
    if (from == to
        && (amount > 0) != (d == RenderPosition.DIRECTION_FORWARD)) {
      d = d == RenderPosition.DIRECTION_BACKWARD ? RenderPosition.DIRECTION_FORWARD
          : RenderPosition.DIRECTION_BACKWARD;
    } else if (d == RenderPosition.DIRECTION_BACKWARD) {
      // swap from and to
      final int H = from;
      // For a backward selection the moving end is the start, so from and to trade places and
      // active is computed from the start.
      from = to;
      to = H;
    } else {
      d = RenderPosition.DIRECTION_FORWARD;
    }

    // Wraps across the origin; with length 100, to = 98 and amount 5, active is 103 and becomes 3.
    // A value equal to the length is kept, since positions are boundaries from 0 to the length.
    int active = to + amount;
    if (active < 0)
      active += sequenceObject.getLength();
    if (active > sequenceObject.getLength())
      active -= sequenceObject.getLength();
    selection.setActivePosition(new RenderPosition(active, d));

    final Region.Strand strand = selection.getRegion().getStrand();
    final List<Interval> intervalList = new ArrayList<>();
    // Other intervals of a multi-interval region are kept; the one or two intervals being reshaped
    // are dropped and rebuilt below.
    for (final Iterator< ? extends Interval> it = region.getIntervalIterator(); it.hasNext();) {
      final Interval ival = it.next();
      if (ival != oppositeInterval && ival != activeInterval)
        intervalList.add(ival);
    }

    if (d == RenderPosition.DIRECTION_FORWARD) {
      // A forward selection whose end passed the origin is split in two, skipping empty pieces;
      // from 90 and active 3 at length 100 give 90..100 and 0..3.
      if (from > active) {
        if (from < sequenceObject.getLength())
          intervalList.add(new SimpleInterval(from, sequenceObject.getLength(), strand));
        if (active > 0)
          intervalList.add(new SimpleInterval(0, active, strand));
      } else
        intervalList.add(new SimpleInterval(from, active, strand));
    } else {
      // Mirror of the forward case for a selection growing backward past the origin.
      if (from < active) {
        if (active < sequenceObject.getLength())
          intervalList.add(new SimpleInterval(active, sequenceObject.getLength(), strand));
        if (from > 0)
          intervalList.add(new SimpleInterval(0, from, strand));
      } else
        intervalList.add(new SimpleInterval(active, from, strand));
    }

    selection.setRegion(new Region(intervalList));

    return d;
  }

  static Interval findOppositeInterval(final SequenceSelection selection, final Interval activeInterval) {
    if (activeInterval == null)
      return null;

    // The interval is its own opposite when it touches neither end or spans the whole sequence;
    // otherwise the interval touching the other end is looked up.
    final int seqSize = selection.getSequence().getLength();
    final int from = activeInterval.getFirstPos().getMin();
    final int to = activeInterval.getLastPos().getMax();
    final boolean fromAtOrigin = from == 0;
    final boolean toAtOrigin = to == seqSize;

    if (fromAtOrigin == toAtOrigin)
      return activeInterval;

    for (final Iterator< ? extends Interval> it = selection.getRegion().getIntervalIterator(); it.hasNext();) {
      final Interval ival = it.next();

      if (fromAtOrigin && ival.getLastPos().getMax() == seqSize
          || toAtOrigin && ival.getFirstPos().getMin() == 0)
        return ival;
    }
    return activeInterval;
  }

  protected boolean isSelectionClick(final MouseEvent e) {
    // Only a left button press in select mode counts as a selection click.
    if (e.getButton() == MouseEvent.BUTTON1)
      if (editor.getMouseMode() != MouseMode.SELECT_MODE)
        return false;
      else
        return true;
    return false;
  }

  public void rebuildDrawing(final boolean keepSelection) {
    // suspend any mouse activity in the editor which is not about selection
    editor.cancelActivities(EnumSet.complementOf(EnumSet.of(DrawingContext.MouseActivity.SELECTION)));

    // adjust view to position-independent center
    updateCenterPoint();

    final int sequenceLength = sequence.getLength();
    final RenderPosition startPosition = new RenderPosition(0, RenderPosition.DIRECTION_FORWARD);
    final RenderPosition endPosition = new RenderPosition(sequenceLength, RenderPosition.DIRECTION_BACKWARD);
    // Each position spans 2π / length radians, so length 360 gives one degree per position; an
    // empty sequence uses 2π, which avoids dividing by zero.
    positionProvider = sequenceLength == 0 ? new DefaultPositionProvider(startPosition, endPosition,
        SpacingMode.NO_SPACING, 2.0 * Math.PI)
        : new DefaultPositionProvider(startPosition, endPosition, SpacingMode.NO_SPACING, 2.0 * Math.PI
            / sequenceLength);

    removeAllChildren();

    // Copies the feature layout choices into the shared render settings before the new feature
    // node is built from them.
    if (!editor.getFeatureLayoutModel().showArrows())
      renderSettings.frontEndType = FeatureRenderSettings.BLUNT_END;
    else
      renderSettings.frontEndType = FeatureRenderSettings.ARROW_END;
    renderSettings.gradient = editor.getFeatureLayoutModel().showGradients();
    renderSettings.spread = editor.getFeatureLayoutModel().getFeatureSpread();
    renderSettings.position = editor.getFeatureLayoutModel().getFeaturePositionMode();
    renderSettings.nameMode = editor.getFeatureLayoutModel().getFeatureNameMode();

    featureNode = new FeatureDrawingNode(editor, sequence, positionProvider, renderSettings);
    addChild(featureNode);
    // This node's size follows the bounds of the newly built feature node.
    setSize();

    // keepSelection only controls whether revalidate and repaint are requested here.
    if (keepSelection) {
      editor.revalidate();
      editor.repaint();
    }

    clearCenterPoint();
  }

  @Override
  protected void setSize() {
    // There is nothing to size until rebuildDrawing has built a feature node.
    if (featureNode == null)
      return;
    final Rectangle2D r = featureNode.getBounds();
    setSize(r.getMinX(), r.getMaxX(), r.getMinY(), r.getMaxY());
  }

  @Override
  public SequenceTypeEditor getTypeEditor() {
    return editor;
  }

  @Override
  public void reset() {
    final SequenceSelection sel = sequence.getSelection();
    sel.clear();
    dragDirection = null;
  }

  @Override
  public PositionPair findTargetAt(final MouseEvent e) {
    // By default the pair spans the whole sequence, from 0 to the length; this pair is returned
    // when the pointer is off the track.
    SequencePartPosition startPosition = new SequencePartPosition(SequencePart.SINGLE.forChild(0), 0);
    SequencePartPosition endPosition = new SequencePartPosition(SequencePart.SINGLE.forChild(0), sequence.getLength());

    final double angle = getMouseAngle(e);
    if (!Double.isNaN(angle)) {
      int pos = -1;
      // The first track hit of a drag records the start angle and leaves the direction undecided.
      if (dragDirection == null) {
        dragDirection = RenderPosition.DIRECTION_NO;
        dragStartAngle = angle;
        pos = positionProvider.getPosition(angle, 1.0);
      } else {
        if (dragDirection == RenderPosition.DIRECTION_NO) {
          double delta = angle - dragStartAngle;
          // The difference is brought into the range -π to π so crossing the top does not look
          // like a full turn; start 6.2 and now 0.1 give -6.1, which becomes about 0.18.
          if (delta > Math.PI)
            delta -= 2.0 * Math.PI;
          if (delta < -Math.PI)
            delta += 2.0 * Math.PI;
          // The direction is fixed only after the pointer has moved more than π/8 (22.5 degrees)
          // from the start angle.
          if (Math.abs(delta) > Math.PI / 8.0)
            if (delta > 0)
              dragDirection = RenderPosition.DIRECTION_FORWARD;
            else
              dragDirection = RenderPosition.DIRECTION_BACKWARD;
        }
        pos = positionProvider.getPosition(angle, 1.0);
      }
      startPosition = new SequencePartPosition(SequencePart.SINGLE.forChild(0), pos);
      endPosition = new SequencePartPosition(SequencePart.SINGLE.forChild(0), pos);
    }

    return new PositionPair(startPosition, endPosition);
  }

  @Override
  public MousePositionRange getPositionRangeAt(final MouseEvent e) {
    final double angle = getMouseAngle(e);
    if (Double.isNaN(angle))
      return null;
    final int pos = positionProvider.getPosition(angle, 1.0);

    // Roughly the number of positions covered by π drawing units of arc; length 10000 with a
    // scaled track radius of 500 gives 10, so the range runs from pos - 10 to pos + 10. The range
    // is not clamped to the sequence.
    final int delta = (int) (sequence.getLength() / (2.0 * CircularLayoutMetrics.trackRadius * scaleX));
    return new MousePositionRange(this, SequencePart.SINGLE, Region.STRAND_UNDEFINED, pos - delta, pos + delta);
  }

  private double getMouseAngle(final MouseEvent e) {
    // Coordinates are taken relative to the feature node's full offset, the origin the polar
    // conversions use.
    final double mx = ((ClcMouseEvent) e).getDoubleX() - featureNode.getFullOffsetX();
    final double my = ((ClcMouseEvent) e).getDoubleY() - featureNode.getFullOffsetY();

    /*
     * Cancel sequence hit if mouse was not close enough to track
     */
    final double offset = 50.0;
    final double r = Math.sqrt(mx * mx + my * my);
    // Only hits within 50 drawing units inside or outside the scaled track radius count; others
    // yield NaN.
    if (CircularLayoutMetrics.trackRadius * scaleX - offset > r || r > CircularLayoutMetrics.trackRadius * scaleX
        + offset)
      return Double.NaN;

    // Uses the same angle convention as toPolar: 0 at the top, growing clockwise.
    return Math.PI - Math.atan2(mx, my);
  }

  @Override
  public void setTarget(final PositionPair target) {
    sequence.getSelection().addRegion(null);
    // The next drag starts with an undecided direction.
    dragDirection = null;
  }

  @Override
  public void cleanup() {
    // Removes the listeners that the constructor registered, so the editor's models and canvas
    // stop calling back into this node.
    editor.getCanvas().removeCanvasMouseListener(canvasMouseListener);
    editor.getFeatureLayoutModel().removeSidePanelListener(sidePanelListener);
    editor.getTextLayoutModel().removeSidePanelListener(sidePanelListener);
    editor.getLayoutModel().removeSidePanelListener(sidePanelListener);
    editor.getFeatureLayoutModel().removeSidePanelListener(sidePanelListener);
    editor.getFeatureShowModel().removeSidePanelListener(sidePanelListener);
    editor.getSequenceInfoModel().removeSidePanelListener(sidePanelListener);
    editor.getSequenceInfoModel().removeListener(sequenceInfoListener);
  }

  /**
   * Angle in radians measured clockwise from the top; radius in multiples of the scaled track
   * radius.
   */
  private static class PolarPoint {
    final double angle, radius;

    private static final String[] labels = { decode(""), decode("") };

    PolarPoint(final double angle, final double radius) {
      this.angle = angle;
      this.radius = radius;
    }

    @Override
    public String toString() {
      return labels[1] + angle + labels[0] + radius;
    }

    // XOR-decodes an obfuscated string literal with a cyclic five-value key
    private static String decode(final String encoded) {
      final char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; ++i) {
        final int key;
        switch (i % 5) {
          case 0:
            key = 64;
            break;
          case 1:
            key = 51;
            break;
          case 2:
            key = 97;
            break;
          case 3:
            key = 79;
            break;
          default:
            key = 80;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
    }
  }
}
