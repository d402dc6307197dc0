package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.clc.graphics.components.ColorGradientManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Constants shared by the info providers.
 */
public final class InfoProviderConstants {

    /**
     * Holds only static constants and is never instantiated.
     */
    private InfoProviderConstants() {
    }

    /**
     * The colour gradients that the info providers offer.
     */
    public static final ColorGradient[] GRADIENTS = ColorGradientManager.getGradients();

    /**
     * The window lengths offered by the window based plots of proteins.
     */
    public static final int[] PROTEIN_WINDOW_LENGTHS = { 5, 7, 9, 11, 13, 15, 17, 19, 21 };

    /**
     * The window lengths offered by the window based plots of nucleotide sequences.
     */
    public static final int[] NUCLEOTIDE_WINDOW_LENGTHS = { 15, 25, 51, 75, 101, 151, 201, 301, 501 };

    /**
     * The heights of a graph.
     */
    public enum GraphHeight {
        /**
         * FINITE_VALUES keeps declaration order, so new heights must be added in increasing order.
         */
        FLAT("", 10),
        SMALL("", 30),
        MEDIUM("", 60),
        LARGE("", 120);

        /** The heights the user can choose from, in increasing order. */
        public static final List<GraphHeight> FINITE_VALUES = Collections.unmodifiableList(Arrays.asList(values()));

        private final String name;
        /**
         * The graph height in pixels, from 10 for FLAT to 120 for LARGE.
         */
        private final double height;

        private GraphHeight(String name, double height) {
            this.name = name;
            this.height = height;
        }

        /**
         * @return the height of the graph in pixels
         */
        public double getHeight() {
            return height;
        }

        @Override
        public String toString() {
            // Gives the display name, not the constant's name.
            return name;
        }
    }

    /**
     * The ways a plot can be drawn.
     */
    public enum ShowMode {
        /**
         * The modes appear in declaration order wherever values() is used.
         */
        MODE_LINE_PLOT(""),
        MODE_BOX_PLOT(""),
        MODE_COLORS("");

        private final String name;

        private ShowMode(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
