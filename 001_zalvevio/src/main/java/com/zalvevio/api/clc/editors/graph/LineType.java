package com.zalvevio.api.clc.editors.graph;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * The kinds of lines of a plot: none, solid or dashed.
 */
public enum LineType {

    NONE("", null),
    /**
     * No dash pattern, so LINE is drawn solid.
     */
    LINE("", null),
    LONG_DASH("", new float[] { 9.0f, 4.0f }),
    SHORT_DASH("", new float[] { 3.0f, 3.0f }),
    DOTTED("", new float[] { 1.0f, 2.0f });

    private final String name;
    private final float[] dashes;

    private LineType(String name, float[] dashes) {
        this.name = name;
        this.dashes = dashes;
    }

    /**
     * @return a stroke of this type with the given width; the dashes grow with the width. A NONE
     *         line gives a stroke of width 0.
     */
    public Stroke createStroke(LineWidth width) {
        // Width 0 still draws the thinnest line the device can show, so leaving NONE lines out is
        // up to the caller.
        if (this == NONE) {
            return new BasicStroke(0.0f);
        }
        float w = width.getWidth();
        if (dashes == null) {
            return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
        }
        float[] scaled = new float[dashes.length];
        for (int i = 0; i < dashes.length; i++) {
            // Scaled with the width but never shrunk: a width of 2 turns 9, 4 into 18, 8.
            scaled[i] = dashes[i] * Math.max(1.0f, w);
        }
        // 10 is the default miter limit; it has no effect with round joins.
        return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10.0f, scaled, 0.0f);
    }

    @Override
    public String toString() {
        return name;
    }
}
