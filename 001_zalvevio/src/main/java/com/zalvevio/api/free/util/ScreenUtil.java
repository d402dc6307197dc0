package com.zalvevio.api.free.util;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;

import javax.swing.JFrame;

public final class ScreenUtil {

    public final static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    private ScreenUtil() {
        // static
    }


    public static int numberOfScreens() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        try {
            return ge.getScreenDevices().length;
        } catch (HeadlessException e) {
            // headless
            return 1;
        }
    }

    /**
     * Returns whether a frame is located on a secondary screen.
     */
    public static boolean isFrameOnSecondaryScreen(JFrame frame) {

        int x = frame.getX();
        int y = frame.getY();
        int width = frame.getWidth();
        int height = frame.getHeight();

        if ((numberOfScreens() > 1)) {

            if (x < 0) {
                // Left is off the left edge.
                return true;
            }
            if (x + width > screenSize.getWidth()) {
                // Right is off the right edge.
                return true;
            }
            if (y < 0) {
                // Top is off the top edge
                return true;
            }
            if (y + height > screenSize.getHeight()) {
                // Bottom is off the bottom edge.
                return true;
            }
        }

        return false;
    }
}
