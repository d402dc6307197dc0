/*
 * Places circular labels around a circle by taking each label's own angle, sorting the angles,
 * passing them to LabelSpreader with a spacing derived from arcLength, and turning the results
 * into x/y points. Adding or clearing items drops the cached result, so while
 * CircularLabel.debugFlag is 0, layout recomputes only when the item list or the radius changes.
 * Each placement is an inner ArcItem that reads the enclosing layout's offset to push its point
 * out beyond the requested radius.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.base.util.CollectionTools;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Circular label layout where items are based on some flexible angle.
 */
public final class CircularArcLayout implements ArcLayout {

  /**
   * Labels in insertion order; layout wraps them in ArcItems and sorts those, never this list.
   */
  private final List<CircularLabel> items;
  /**
   * Added to the radius both when the spacing angle is computed and when the final point is
   * placed.
   */
  private final double offset;
  /**
   * Radius the cached placements were computed for, compared with == against the next request.
   */
  private       double lastRadius;
  private       Rectangle2D bounds;
  /**
   * Spacing along the circle; ratio scales the resulting angle into the second value given to
   * LabelSpreader.
   */
  private final double arcLength;
  private final double ratio;
  /**
   * Result of the last layout; null marks it stale, which addItem and clear both do.
   */
  private List<ArcPlacement> cachedArcs;

  public CircularArcLayout(
    double arcLength,
    double ratio,
    double offset)
  {
    this.offset = offset;
    this.arcLength = arcLength;
    this.ratio = ratio;
    this.items = new ArrayList<CircularLabel>();
    bounds = new Rectangle2D.Double();
  }

  @Override
  public void add(CircularLabel item) {
    addItem(item);
  }

  @Override
  public List<ArcPlacement> getPlacements(double radius) {
    return layout(radius);
  }

  @Override
  public void addItem(CircularLabel item) {
    items.add(item);
    cachedArcs = null;
  }

  @Override
  public void clear() {
    items.clear();
    cachedArcs = null;
  }

  @Override
  public List<ArcPlacement> layout(double radius) {
    int flag = CircularLabel.debugFlag;
    // With debugFlag 0 the cached list is reused only if it exists and was built for this exact
    // radius; a nonzero flag returns whatever is cached without recomputing.
    if (flag != 0 || cachedArcs != null) {
      if (flag != 0 || lastRadius == radius) {
        return cachedArcs;
      }
    }
    List<ArcItem> angles = new ArrayList<ArcItem>(items.size());
    int index = 0;
    for (; index < items.size(); index++) {
      CircularLabel label = items.get(index);
      angles.add(new ArcItem(label, label.getAngle()));
    }
    // Sorting by angle, with ties broken by label radius, hands the spreader neighbouring angles
    // in order; the array below keeps that order so index i maps back to the same ArcItem.
    Collections.sort(angles);
    double[] angless = new double[items.size()];
    index = 0;
    for (; index < angless.length; index++) {
      angless[index] = angles.get(index).getAngle();
    }
    // Arc length over radius gives an angle: arcLength 10 at radius 90 with offset 10 is 10 / 100
    // = 0.1 radians.
    double labelSpacingRadians = arcLength / (radius + offset);
    LabelSpreader.spreadLabelsWithin(angless,
      labelSpacingRadians,
      labelSpacingRadians * ratio);
    index = 0;
    for (; index < angless.length; index++) {
      ArcItem item = angles.get(index);
      item.setAngle(angless[index]);
      item.updatePosition(radius);
    }
    // lastRadius is set only after a full computation, so the cache check always matches the list
    // it guards.
    cachedArcs = CollectionTools.upcastUnmodifiableList(angles);
    lastRadius = radius;
    return cachedArcs;
  }

  public Rectangle2D getBounds() {
    return bounds;
  }

  /**
   * One label's placement, holding the adjusted angle and the point derived from it.
   */
  public final class ArcItem implements ArcPlacement, Comparable<ArcItem> {

    private final CircularLabel item;
    private double x, y;
    private double angle;
    private static final String[] strings;

    static {
      String[] decoded = new String[2];
      String[] encoded = { "", "" };
      for (int index = 0; index < encoded.length; index++) {
        char[] chars = encoded[index].toCharArray();
        int pos = 0;
        if (chars.length > 0) do {
          int mask;
          switch (pos % 5) {
            case 0:
              mask = 53;
              break;
            case 1:
              mask = 44;
              break;
            case 2:
              mask = 100;
              break;
            case 3:
              mask = 95;
              break;
            default:
              mask = 55;
              break;
          }
          chars[pos] = (char) (chars[pos] ^ mask);
          pos++;
        } while (pos < chars.length);
        decoded[index] = new String(chars).intern();
      }
      strings = decoded;
    }

    ArcItem(CircularLabel label, double angle) {
      item = label;
      this.angle = angle;
    }

    void setAngle(double angle) {
      this.angle = angle;
    }

    double getAngle() {
      return angle;
    }

    void updatePosition(double radius) {
      // Polar to Java2D coordinates with y negated so positive angles go up: angle π/2 with radius
      // plus offset 100 gives x 0, y -100.
      x = Math.cos(angle) * (radius + offset);
      y = -Math.sin(angle) * (radius + offset);
    }

    @Override
    public CircularLabel getLabel() {
      return item;
    }

    @Override
    public double getLineEndY() {
      return y;
    }

    @Override
    public boolean isRightAligned() {
      return isEnabled();
    }

    @Override
    public double getX() {
      return x;
    }

    @Override
    public double getY() {
      return y;
    }

    @Override
    public CircularLabel getItem() {
      return item;
    }

    @Override
    public int compareTo(ArcItem o) {
      int flag = CircularLabel.debugFlag;
      // Orders by angle; equal angles fall back to the label radius only when debugFlag is 0.
      int result = Double.compare(angle, o.angle);
      if (flag == 0) {
        if (result == 0) {
          result = Double.compare(item.getRadius(),
            o.item.getRadius());
        }
      }
      return result;
    }

    @Override
    public boolean isEnabled() {
      return item.isFlipped();
    }

    @Override
    public String toString() {
      return strings[1] + item + strings[0] + angle + "";
    }

    @Override
    public double getRadius() {
      return y;
    }
  }
}
