/*
 * Lays out circular labels in two groups, flipped and non-flipped, each placed at a fixed distance
 * beyond the circle on its own side. For each group, labels are sorted by vertical position and
 * passed to LabelSpreader with minSpacing. Adjacent labels whose leader lines cross then trade
 * positions. Results are cached per radius; add, addFeature and clear discard the cache, so
 * repeated getPlacements calls with the same radius return the same unmodifiable list.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An implementation of the ArcLayout API that places labels outside the
 * circle, spreads them apart and swaps neighbours whose lines cross.
 */
public final class RadialLabelLayout implements ArcLayout {

    /**
     * Flipped labels are kept apart from forwardFeatures so each side is spread and untangled on
     * its own.
     */
    private final List<CircularLabel> reverseFeatures;
    private final List<CircularLabel> forwardFeatures;
    private final double minSpacing;
    private final double radius;
    /**
     * Null means stale; cachedRadius only matters while this list is non-null.
     */
    private List<ArcPlacement> cachedLabels;
    private double cachedRadius;

    /** 
     * @param minSpacing the minimal spacing between labels
     * @param radius the distance added to the given radius when placing labels
     */
    public RadialLabelLayout(double minSpacing, final double radius) {
        this.minSpacing = minSpacing;
        this.radius = radius;
        this.reverseFeatures = new ArrayList<CircularLabel>();
        this.forwardFeatures = new ArrayList<CircularLabel>();
    }

    @Override
    public void add(final CircularLabel label) {
        addFeature(label);
    }

    @Override
    public List<ArcPlacement> getPlacements(final double r) {
        return computeLabels(r);
    }

    @Override
    public void addFeature(final CircularLabel label) {
        final boolean flipped = label.isFlipped();
        if (flipped) {
            this.reverseFeatures.add(label); 
        } else {
            this.forwardFeatures.add(label);
        }
        // Drops the cache so the next computeLabels call includes this label.
        this.cachedLabels = null;

    }

    /**
     * Clear previous layout and features.
     */
    @Override
    public void clear() {
        this.reverseFeatures.clear();
        this.forwardFeatures.clear();
        this.cachedLabels = null;
    }

    /**
     * Compute placements for labels outside the circle.
     * @param r the radius the labels are placed from
     * @return a list of label placements
     */
    @Override
    public List<ArcPlacement> computeLabels(final double r) {
        // The radius is compared with exact equality, so any change at all forces a rebuild.
        if (this.cachedLabels == null || this.cachedRadius != r) {
            final List<ArcPlacement> allLabels =
                    new ArrayList<ArcPlacement>(reverseFeatures.size() 
                    + forwardFeatures.size());
            // Reverse labels come first in the result, followed by forward labels.
            allLabels.addAll(buildLabels(this.reverseFeatures, r));
            allLabels.addAll(buildLabels(this.forwardFeatures, r));
            this.cachedLabels = Collections.unmodifiableList(allLabels);
            this.cachedRadius = r;
        }
        return this.cachedLabels;
    }

    private List<PlacedLabel> buildLabels(final List<CircularLabel> labels, 
                                          final double r) {
        final List<PlacedLabel> targetList = new ArrayList<PlacedLabel>(
                labels.size());
        for (CircularLabel feature : labels) {
            // Example: with r = 100 and radius = 20, forward labels get x = 120 and flipped ones x
            // = -120, which puts the groups on opposite sides.
            double radialOffset = r + radius;
            if (feature.isFlipped()) {
                radialOffset *= -1;
            }
            // Each label starts at its feature's own y at radius r, so it begins level with its
            // feature.
            final double yOffset = feature.yPosition(r);
            final PlacedLabel label = new PlacedLabel(
                    feature, radialOffset, yOffset);
            targetList.add(label);
        }
        Collections.sort(targetList);

        // Offsets are copied out and written back by index, so offsets[i] always belongs to
        // targetList.get(i) in sorted order.
        final double[] offsets = new double[labels.size()];
        for (int i = 0; i < offsets.length; i++) {
            final PlacedLabel label = targetList.get(i);
            offsets[i] = label.getPosition();
        }
        LabelSpreader.spreadLabels(offsets, this.minSpacing);
        for (int i = 0; i < offsets.length; i++) {
            final PlacedLabel label = targetList.get(i);
            label.setPosition(offsets[i]);
        }
        separateOverlaps(r, targetList);
        return targetList;
    }

    /**
     * Works like an insertion pass: each label moves toward the front while its line crosses that
     * of the neighbour before it, trading positions at each step. Example: if B at index j-1 has
     * position 10 and A at index j has 20 and their lines cross, A takes 10, B takes 20, and they
     * swap slots, so the list stays ordered by position. The set of positions in use never
     * changes.
     */
    private void separateOverlaps(double r, List<PlacedLabel> targetList) {
        for (int i = 0; i < targetList.size(); i++) {
            final PlacedLabel labelA = targetList.get(i);
            int j = i;
            // Only the immediate predecessor is tested, and the walk stops at the first pair that
            // does not cross.
            while (j > 0) {
                final PlacedLabel labelB = targetList.get(j-1);
                if (overlaps(r, labelA, labelB)) {
                    // swap positions:
                    final double temp = labelA.getPosition();
                    labelA.setPosition(labelB.getPosition());
                    labelB.setPosition(temp);
                    // swap labels in list:
                    targetList.set(j-1, labelA);
                    targetList.set(j, labelB);
                    j--;
                } else {
                    break;
                }
            }
        }
    }

    private boolean overlaps(double r, PlacedLabel labelA, PlacedLabel labelB) {
        final Line2D labelALine = labelA.toLine(r);
        final Line2D labelBLine = labelB.toLine(r);
        // lines starting at the same point are not treated as crossing
        if (labelALine.getP1().equals(labelBLine.getP1())) {
            return false;
        } else {
            return labelALine.intersectsLine(labelBLine);
        }

    }

    /** A label along with its positioning data. */
    public final class PlacedLabel implements ArcPlacement, Comparable<PlacedLabel> {
        private final CircularLabel feature;
        private final double radius;
        private double position;

        PlacedLabel(final CircularLabel feature, 
                    final double radius, final double position) {
            this.feature = feature;
            this.radius = radius;
            this.position = position;
        }

        @Override
        public CircularLabel getLabel() {
            return feature;
        }

        @Override
        public double getX() {
            // The x coordinate is the signed radial offset set in buildLabels, negative for
            // flipped labels.
            return radius;
        }

        @Override
        public double getY() {
            return position;
        }

        @Override
        public double getLineEndY() {
            return position;
        }

        @Override
        public boolean isRightAligned() {
            // Right alignment follows flipping, matching the negative x offset these labels get.
            return isReverse();
        }

        @Override
        public double getRadius() {
            return radius;
        }

        @Override
        public double getPosition() {
            return position;
        }

        void setPosition(double position) {
            this.position = position;
        }

        @Override
        public CircularLabel getFeature() {
            return feature;
        }

        @Override
        public int compareTo(PlacedLabel o) {
            return Double.compare(this.position, o.position);
        }

        /**
         * Builds the leader line from the feature's point at radius r to the label's current (x,
         * position).
         */
        Line2D toLine(final double r) {
            final double xPos = this.feature.xPosition(r);
            final double yPos = this.feature.yPosition(r);
            return new Line2D.Double(
                    xPos, yPos, getRadius(), getPosition()
                    );
        }


        @Override
        public String toString() {
            return LABEL[1] + feature + LABEL[0] + position + "";
        }

        @Override
        public boolean isReverse() {
            return this.feature.isFlipped();
        }

        @Override
        public double getOffset() {
            return position;
        }
    }

    private static final String[] LABEL = new String[]{
        "",
        ""
    };
}
