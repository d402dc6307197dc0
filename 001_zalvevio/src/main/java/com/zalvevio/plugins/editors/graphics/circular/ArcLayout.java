package com.zalvevio.plugins.editors.graphics.circular;

import java.util.List;

/**
 * Places the labels of a circular view around the circle: labels are added, then the layout gives
 * one placement per label for a radius.
 */
public interface ArcLayout {

    /** Adds a label to place. */
    void add(CircularLabel label);

    /** Removes all labels. */
    void clear();

    /** @return where the labels go for a circle of the given radius */
    List<ArcPlacement> getPlacements(double radius);

    /** Adds a label to place (the name some layouts implement). */
    default void addItem(CircularLabel label) {
        // An implementation whose add calls addItem must also override addItem, or the two
        // defaults call each other without end.
        add(label);
    }

    /** Adds a label to place (the name some layouts implement). */
    default void addFeature(CircularLabel label) {
        add(label);
    }

    /** The placements for a radius (the name some layouts implement). */
    default List<ArcPlacement> layout(double radius) {
        // An implementation whose getPlacements calls layout or computeLabels must override that
        // method too, or the calls recurse.
        return getPlacements(radius);
    }

    /** The placements for a radius (the name some layouts implement). */
    default List<ArcPlacement> computeLabels(double radius) {
        return getPlacements(radius);
    }

    /**
     * Where one label goes: the label is drawn at (x, y) and a leader line runs from the label's
     * point on the circle to (x, line end y).
     */
    interface ArcPlacement {

        CircularLabel getLabel();

        double getX();

        double getY();

        double getLineEndY();

        /** @return true when the text ends at (x, y) rather than starting there */
        boolean isRightAligned();

        /**
         * The aliases below only rename values. getRadius is the x of the label, getPosition its
         * y, and getOffset the end y of the leader line.
         */
        default CircularLabel getItem() {
            return getLabel();
        }

        default CircularLabel getFeature() {
            return getLabel();
        }

        /**
         * isEnabled and isReverse both report right alignment.
         */
        default boolean isEnabled() {
            return isRightAligned();
        }

        default boolean isReverse() {
            return isRightAligned();
        }

        default double getRadius() {
            return getX();
        }

        default double getPosition() {
            return getY();
        }

        default double getOffset() {
            return getLineEndY();
        }
    }
}
