/*
 * A point made of a fixed offset plus a scalable offset on each axis. The full coordinate is fixed
 * + scalable × scale, with each axis taking its own scale. It can be built from a
 * ChildDrawingNode's offsets or from four numbers. getDistance measures how far a query point lies
 * from the resolved position, and subclasses may redefine that measure.
 */
package com.zalvevio.api.clc.graphics.util;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

public class ScalablePosition {
    public static boolean suppressed = false;
    /**
     * These fields are package-visible so the subclass's toString can read them directly.
     */
    double fixedX;
    double fixedY;
    double scalableX;
    double scalableY;

    public ScalablePosition(ChildDrawingNode child) {
        fixedX = child.getOffsetX();
        fixedY = child.getOffsetY();
        scalableX = child.getScalableOffsetX();
        scalableY = child.getScalableOffsetY();
    }

    public ScalablePosition(double fixedX, double fixedY, double scalableX, double scalableY) {
        this.fixedX = fixedX;
        this.fixedY = fixedY;
        this.scalableX = scalableX;
        this.scalableY = scalableY;
    }

    public double getFixedX() {
        return fixedX;
    }

    public double getFixedY() {
        return fixedY;
    }

    public double getScalableX() {
        return scalableX;
    }

    public double getScalableY() {
        return scalableY;
    }

    /**
     * For example, fixedX 10, scalableX 2 and scale 3 give 10 + 2 × 3 = 16.
     */
    public double getFullX(double scale) {
        return fixedX + scalableX * scale;
    }

    public double getFullY(double scale) {
        return fixedY + scalableY * scale;
    }

    /**
     * Euclidean distance to the resolved point; with the point at (16, 4) and the query at (19,
     * 8), dx is 3 and dy is 4, which gives 5.
     */
    public double getDistance(double x, double y, double scaleX, double scaleY) {
        double dx = x - getFullX(scaleX);
        double dy = y - getFullY(scaleY);
        return Math.sqrt(dx * dx + dy * dy);
    }

    private static final String[] SEPARATORS;

    // Decodes the separator strings used by toString
    static {
        String[] separators = new String[2];
        String[] encoded = {"", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            if (chars.length > 0) do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 8;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 81;
                        break;
                    case 3:
                        key = 63;
                        break;
                    default:
                        key = 77;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            separators[n] = new String(chars).intern();
        }
        SEPARATORS = separators;
    }

    @Override
    public String toString() {
        // Prints fixedX and scalableX, then fixedY and scalableY, in that order, joined by the
        // decoded separators and closed by "]".
        return fixedX + SEPARATORS[1] + scalableX + SEPARATORS[0] + fixedY + SEPARATORS[1] + scalableY + "]";
    }
}
