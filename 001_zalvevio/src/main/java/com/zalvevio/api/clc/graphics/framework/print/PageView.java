/*
 * Holds a grid of page rectangles, indexed first by column (x) and then by row (y), with a scale
 * factor. Its width is summed along the first row and its height down the first column, so the
 * grid must be non-empty and rectangular for the counts and sums to hold.
 */
package com.zalvevio.api.clc.graphics.framework.print;

import java.awt.geom.Rectangle2D;

public class PageView {
    private Rectangle2D[][] rectangles;
    private double scale;
    public static int printCounter;

    public PageView(Rectangle2D[][] rectangles, double scale) {
        this.rectangles = rectangles;
        this.scale = scale;
    }

    public int getHorizontalRectangleCount() {
        return rectangles.length;
    }

    public int getVerticalRectangleCount() {
        // The row count is the first column's length, so an empty outer array throws
        // ArrayIndexOutOfBoundsException here.
        return rectangles[0].length;
    }

    public Rectangle2D getRectangle(int x, int y) {
        return rectangles[x][y];
    }

    public double getScale() {
        return scale;
    }

    public double getWidth() {
        int counter = printCounter;
        double width = 0;
        for (int i = 0; i < getHorizontalRectangleCount(); i++) {
            // Sums widths across row 0; for example, columns 200 and 150 wide give 350.
            width += getRectangle(i, 0).getWidth();
            if (counter != 0) {
                break;
            }
        }
        return width;
    }

    public double getHeight() {
        int counter = printCounter;
        double height = 0;
        for (int i = 0; i < getVerticalRectangleCount(); i++) {
            height += getRectangle(0, i).getHeight();
            if (counter != 0) {
                break;
            }
        }
        return height;
    }
}
