/*
 * Builds a color ramp from stop colors placed at positions from 0 to 1. The constructor samples
 * the interpolated ramp into a fixed table of 100 colors, and getColor only looks up that table.
 * Positions must be sorted ascending and match the colors in length, because the sampling uses a
 * binary search. Without given positions, the stops are spaced evenly.
 */
package com.zalvevio.api.clc.graphics.components;

import java.awt.Color;
import java.util.Arrays;

/**
 * A smooth gradient with arbitrary color and position can be specified.
 * The intermediate colors are interpolated in the RGB space.
 *
 */
public class SmoothColorGradient implements ColorGradient {

    private Color[] colors;
    private float[] positions;
    private Color[] savedColors;

    public SmoothColorGradient(Color start, Color end) {
        this(new Color[]{start, end});
    }

    public SmoothColorGradient(Color[] colors) {
        this(colors, null);
    }

    public SmoothColorGradient(Color[] colors, float[] positions) {
        this.colors = colors;
        if (positions == null) {
            this.positions = getPositions(colors.length);
        } else {
            this.positions = positions;
        }
        // Sample i is taken at i/99, so the table holds both end colors exactly, at 0 and at 1.
        int noColors = 100;
        savedColors = new Color[noColors];
        for (int i = 0; i < noColors; i++) {
            savedColors[i] = getColorLocal(i / (float) (noColors - 1));
        }
    }

    private float[] getPositions(int noPositions) {

        float[] retur = new float[noPositions];

        // A single stop is placed at 0, which avoids dividing 0 by 0 in the loop below.
        if (noPositions == 1) {
            retur[0] = 0;
            return retur;
        }
        for (int i = 0; i < noPositions; i++) {
            retur[i] = i / (float) (noPositions - 1);
        }

        return retur;
    }

    @Override
    public Color getColor(float column) {
        // Maps the column onto the table by flooring: 0.5 gives index 50, which was sampled at
        // 50/99. Column 1.0 gives 100, and negative columns give less than 0; both are clamped
        // into range below.
        int index = (int) Math.floor(column *savedColors.length );
        if (index < 0) {
            index = 0;
        }
        if (index >= savedColors.length) {
            index = savedColors.length - 1;
        }
        return savedColors[index];
    }


    /**
     * Gets the specified color.
     * @param column The column (0..1) of the position on the gradient.
     * @return The specific color.
     */
    private Color getColorLocal(float column) {
        int pos = Arrays.binarySearch(positions, column);
        if (pos >= 0) {
            return colors[pos];
        } else {
            // Turns the search result into an insertion point. For stops {0, 0.5, 1} and column
            // 0.25 the search returns -2, so pos is 1.
            pos = -(pos + 1);
            if (pos == 0) {
                return colors[0];
            }
            if (pos == colors.length) {
                return colors[colors.length - 1];
            }
            // Beta is the weight of the lower stop, so it falls from 1 at positions[pos-1] to 0 at
            // positions[pos]. For the example above, (0.5 - 0.25) / 0.5 gives 0.5.
            float beta = (positions[pos] - column) / (positions[pos] - positions[pos - 1]);
            return blend(colors[pos - 1], colors[pos], beta);
        }
    }

    private Color blend(Color col1, Color col2, float beta) {
        // The blend mixes only the RGB parts. The three-float Color constructor makes the result
        // fully opaque, whatever the alpha of either input.
        float[] rgb1 = col1.getColorComponents(null);
        float[] rgb2 = col2.getColorComponents(null);
        float alpha = 1 - beta;

        Color retur = new Color(rgb1[0] * beta + rgb2[0] * alpha,
                rgb1[1] * beta + rgb2[1] * alpha,
                rgb1[2] * beta + rgb2[2] * alpha);
        return retur;

    }

}
