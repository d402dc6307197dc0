package com.zalvevio.api.clc.editors.graph;

/**
 * The widths of the lines of a plot, in points.
 */
public enum LineWidth {

    /**
     * Each constant carries a display name, which toString returns, and its width in points.
     */
    THIN("", 0.5f),
    MEDIUM("", 1.0f),
    WIDE("", 2.0f),
    VERY_WIDE("", 3.0f);

    private final String name;
    private final float width;

    private LineWidth(String name, float width) {
        this.name = name;
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return name;
    }
}
