package com.zalvevio.api.clc.graphics.util;

/**
 * A position of which only the horizontal distance counts.
 */
public class ScalableHorizontalPosition extends ScalablePosition {

    public ScalableHorizontalPosition(double fixedX, double fixedY, double scalableX, double scalableY) {
        super(fixedX, fixedY, scalableX, scalableY);
    }

    @Override
    public double getDistance(double x, double y, double scaleX, double scaleY) {
        // y and scaleY are ignored; only the distance along x counts.
        return Math.abs(x - getFullX(scaleX));
    }
}
