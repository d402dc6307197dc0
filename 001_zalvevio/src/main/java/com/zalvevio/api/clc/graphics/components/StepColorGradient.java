/*
 * Splits the range into bands, one flat color per band. It uses one threshold fewer than colors,
 * which must be sorted ascending for the binary search. A column gets the color whose index equals
 * the number of thresholds below it.
 */
package com.zalvevio.api.clc.graphics.components;

import java.awt.Color;
import java.util.Arrays;

/**
 * A step gradient with arbitrary colors and positions.
 */
public class StepColorGradient implements ColorGradient {

    private Color[] colors;
    private float[] positions;

    public StepColorGradient(Color start, Color end) {
        this(new Color[]{start, end});
    }

    public StepColorGradient(Color[] colors) {
        this(colors, null);
    }

    public StepColorGradient(Color[] colors, float[] positions) {
        this.colors = colors;
        if (positions == null) {
            this.positions = getPositions(colors.length);
        } else {
            this.positions = positions;
        }
    }

    private float[] getPositions(int noPositions) {
        // For n colors this makes n-1 evenly spaced thresholds at (i+1)/n. Four colors give 0.25,
        // 0.5 and 0.75.
        float[] retur = new float[noPositions - 1];
        for (int i = 0; i < noPositions - 1; i++) {
            retur[i] = (i + 1f) / (noPositions);
        }

        return retur;
    }

    @Override
    public Color getColor(float column) {
        // With the thresholds 0.25, 0.5, 0.75, column 0.6 has insertion point 2, giving colors[2].
        // Column 0.5 is an exact hit at index 1, giving colors[1], so a value on a threshold takes
        // the lower band.
        int pos = Arrays.binarySearch(positions, column);
        if (pos < 0) {
            pos = -(pos + 1);
        }
        return colors[pos];
    }
}
