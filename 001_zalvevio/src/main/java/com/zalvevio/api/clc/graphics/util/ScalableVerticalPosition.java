/*
 * A ScalablePosition whose distance ignores the horizontal axis, so only the vertical gap to the
 * resolved Y counts. Both constructors pass their arguments unchanged to the parent. toString
 * shows only the fixed Y part after a decoded prefix.
 */
package com.zalvevio.api.clc.graphics.util;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

public class ScalableVerticalPosition extends ScalablePosition {
    public ScalableVerticalPosition(ChildDrawingNode child) {
        super(child);
    }

    public ScalableVerticalPosition(double fixedX, double fixedY, double scalableX, double scalableY) {
        super(fixedX, fixedY, scalableX, scalableY);
    }

    @Override
    public double getDistance(double x, double y, double scaleX, double scaleY) {
        double dy = y - getFullY(scaleY);
        return Math.abs(dy);
    }

    private static final String labelPrefix;

    // Decodes the prefix string used by toString
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        labelPrefix = new String(chars).intern();
    }

    @Override
    public String toString() {
        // scalableY is left out, so two positions that differ only in their scalable part print
        // the same.
        return labelPrefix + fixedY + "";
    }

}
