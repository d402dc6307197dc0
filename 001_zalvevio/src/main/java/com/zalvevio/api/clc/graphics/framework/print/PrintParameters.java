/*
 * Holds the print layout settings: how many pages to fit across and down, the page width and
 * height, a scale, and whether several pages may share one sheet. The constructor copies each
 * argument into its field without checks, and the getters return the values unchanged.
 */
package com.zalvevio.api.clc.graphics.framework.print;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

public class PrintParameters {
    /**
     * Page counts for fitting the drawing horizontally (X) and vertically (Y); zero or negative
     * values are stored as given.
     */
    private int fitPagesX;
    private int fitPagesY;
    private double pageWidth;
    private double pageHeight;
    private double scale;
    private boolean allowMultiplePagesPerSheet;

    public PrintParameters(int fitPagesX, int fitPagesY, double pageWidth, double pageHeight, double scale, boolean allowMultiplePagesPerSheet) {
        int counter = PageView.printCounter;
        this.fitPagesX = fitPagesX;
        this.fitPagesY = fitPagesY;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.scale = scale;
        this.allowMultiplePagesPerSheet = allowMultiplePagesPerSheet;
        if (AbstractDrawingNode.stateCounter != 0) {
            counter++;
            PageView.printCounter = counter;
        }
    }

    public int getFitPagesX() {
        return fitPagesX;
    }

    public int getFitPagesY() {
        return fitPagesY;
    }

    public double getPageHeight() {
        return pageHeight;
    }

    public double getPageWidth() {
        return pageWidth;
    }

    public double getScale() {
        return scale;
    }

    public boolean isAllowMultiplePagesPerSheet() {
        return allowMultiplePagesPerSheet;
    }
}
