/*
 * Holds the settings for one tile of an SVG export: how many tiles there are across and down,
 * which tile this is by zero-based column and row, and separate horizontal and vertical scale
 * factors.
 */
package com.zalvevio.api.clc.graphics.framework.print;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

public class SVGParameters {
    /**
     * The initializers describe a single unscaled tile (1 by 1, index 0, scale 1), but the
     * constructor sets all six fields from its arguments.
     */
    private int countX = 1;
    private int countY = 1;
    private int indexX = 0;
    private int indexY = 0;
    private double scaleX = 1;
    private double scaleY = 1;

    public SVGParameters(int countX, int countY, int indexX, int indexY, double scaleX, double scaleY) {
        int counter = PageView.printCounter;
        this.countX = countX;
        this.countY = countY;
        this.indexX = indexX;
        this.indexY = indexY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        if (counter != 0) {
            AbstractDrawingNode.stateCounter++;
        }
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    public int getIndexX() {
        return indexX;
    }

    public int getIndexY() {
        return indexY;
    }

    public double getScaleX() {
        return scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }
}
