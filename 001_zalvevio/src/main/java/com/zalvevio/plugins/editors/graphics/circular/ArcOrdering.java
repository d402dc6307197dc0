package com.zalvevio.plugins.editors.graphics.circular;

import java.util.List;

/**
 * The label layout of the circular view that keeps labels in angle order around the circle,
 * spread to a minimum arc length apart; the placing itself is that of {@link CircularArcLayout}.
 */
final class ArcOrdering implements ArcLayout {

    private final CircularArcLayout layout;

    /**
     * @param arcLength the arc length kept between neighbouring labels
     * @param ratio     how far labels may be spread, relative to the arc length
     * @param offset    the distance of the labels from the circle
     */
    ArcOrdering(double arcLength, double ratio, double offset) {
        // All three values are passed through unchanged.
        layout = new CircularArcLayout(arcLength, ratio, offset);
    }

    @Override
    public void add(CircularLabel label) {
        // Labels go in through the layout's addItem name and come out through its layout name.
        layout.addItem(label);
    }

    @Override
    public void clear() {
        layout.clear();
    }

    @Override
    public List<ArcPlacement> getPlacements(double radius) {
        return layout.layout(radius);
    }
}
